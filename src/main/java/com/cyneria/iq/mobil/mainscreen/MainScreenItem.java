/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.cyneria.iq.mobil.mainscreen;

public class MainScreenItem {
}
