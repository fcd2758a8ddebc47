/*
 * Maps a UserEntity to a domain User by copying only its id. A null entity gives null.
 */
package com.torlavio.isikhnas.data.entity.user;

import com.torlavio.isikhnas.domain.repository.user.User;

import javax.inject.Inject;

public class UserDataMapper {

    @Inject
    public UserDataMapper() {
    }

    public User transform(UserEntity entity) {
        if (entity != null) {
            User user = new User();
            user.setUserId(entity.getId());
            return user;
        }
        return null;
    }
}
