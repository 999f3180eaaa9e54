/*
 * Hands a citySname string back to the caller through its one method.
 */
package com.pelveria.interfaces;

public interface CitySnameCallback {
    public void citySname(String citySname);
}
