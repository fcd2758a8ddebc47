/*
 * Declares an empty class with no fields or methods.
 */
package com.torlavio.docolibs.ui;

public class AnimationView {

}
