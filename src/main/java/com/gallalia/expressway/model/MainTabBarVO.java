/*
 * Holds one bottom tab's position, its selected and unselected icon resources, and its label.
 */
package com.gallalia.expressway.model;

/**
 * Icon and text of one bottom tab. Sorting orders tabs by index, lowest first.
 */
public class MainTabBarVO implements Comparable<MainTabBarVO> {

    private int index;

    private int selectedIcon;

    private int unSelectedIcon;

    private String text;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public int getUnSelectedIcon() {
        return unSelectedIcon;
    }

    public void setUnSelectedIcon(int unSelectedIcon) {
        this.unSelectedIcon = unSelectedIcon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int compareTo(MainTabBarVO another) {
        // Ordering is by index, lowest first: indexes 2 and 5 give -1, so tab 2 sorts first. The
        // comparison avoids subtraction, so extreme index values cannot overflow into the wrong
        // sign.
        return index < another.index ? -1 : (index == another.index ? 0 : 1);
    }
}
