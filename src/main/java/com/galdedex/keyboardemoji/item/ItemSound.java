/*
 * Holds one selectable sound: an integer id and a name, both fixed at construction, plus a
 * selection flag that setChoose can change later.
 */
package com.galdedex.keyboardemoji.item;

public class ItemSound {
    private int idSound;
    private String name;
    private boolean isChoose;


    public ItemSound(int idSound, String name, boolean isChoose) {
        this.idSound = idSound;
        this.name = name;
        this.isChoose = isChoose;
    }

    public int getIdSound() {
        return idSound;
    }

    public String getName() {
        return name;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
