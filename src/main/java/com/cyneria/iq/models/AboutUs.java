package com.cyneria.iq.models;

/**
 * The "aboutUs" part of the about-info answer. No caller reads its contents.
 */
public class AboutUs {
}
