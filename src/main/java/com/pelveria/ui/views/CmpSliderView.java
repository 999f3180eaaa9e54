/*
 * Declares the class CmpSliderView with no members.
 */
package com.pelveria.ui.views;

public class CmpSliderView {
}
