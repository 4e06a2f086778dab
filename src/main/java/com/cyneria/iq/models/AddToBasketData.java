package com.cyneria.iq.models;

/**
 * The "Data" part of an add-to-basket answer (AddToBasketResponse). No caller reads its contents.
 */
public class AddToBasketData {
}
