/*
 * Holds the data for one main-screen button: a bitmap image, its label text and three integers for
 * size, category and order. Each value is set and read through a plain accessor with no checks, so
 * the ints start at 0 and the image and text start as null until they are set.
 */
package com.cyneria.iq.models;

import android.graphics.Bitmap;

/**
 * Ana Ekran Buton Bilgilerini iceren data modeli
 */
public class MainScreenButtonModel {
    private Bitmap Image;
    private String ButtonText;
    private int ButtonSize;
    private int ButtonCategoryId;
    private int ButtonOrderId;

    public String getButtonText() {
        return ButtonText;
    }

    public void setButtonText(String buttonText) {
        ButtonText = buttonText;
    }

    public int getButtonSize() {
        return ButtonSize;
    }

    public void setButtonSize(int buttonSize) {
        ButtonSize = buttonSize;
    }

    public int getButtonCategoryId() {
        return ButtonCategoryId;
    }

    public void setButtonCategoryId(int buttonCategoryId) {
        ButtonCategoryId = buttonCategoryId;
    }

    public Bitmap getImage() {
        return Image;
    }

    public void setImage(Bitmap image) {
        Image = image;
    }

    public int getButtonOrderId() {
        return ButtonOrderId;
    }

    public void setButtonOrderId(int buttonOrderId) {
        ButtonOrderId = buttonOrderId;
    }
}
