/*
 * Empty product item class that declares no fields or methods.
 */
package com.cyneria.iq.mobil.products;

public class ProductItem  {
}
