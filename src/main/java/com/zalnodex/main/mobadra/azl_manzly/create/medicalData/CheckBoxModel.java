/*
 * Plain data holder with public fields and no equals, so two models compare by identity.
 */
package com.zalnodex.main.mobadra.azl_manzly.create.medicalData;

/**
 * One check box row: the lookup's id and the title shown next to the box.
 */
public class CheckBoxModel {
    public int id;
    public String title;
}
