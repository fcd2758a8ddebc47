/*
 * Screen contract that renders a list of locations with loading feedback.
 */
package com.torlavio.isikhnas.presentation.view;

import com.torlavio.isikhnas.domain.repository.formdata.Location;

import java.util.List;

public interface LocationView extends LoadDataView {
    void onRenderLocation(List<Location> list);
}
