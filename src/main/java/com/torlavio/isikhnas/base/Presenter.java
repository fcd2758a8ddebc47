/*
 * Lifecycle contract whose implementers react to resume, pause and destroy calls.
 */
package com.torlavio.isikhnas.base;

public interface Presenter {

  void resume();

  void pause();

  void destroy();
}
