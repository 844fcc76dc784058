/*
 * One remembered chat message plus a flag that DuplicateMessage sets on its second send; once set,
 * further sends of the same text are rejected.
 */
package com.dalvarel.chatfiler.duplicate;

public class DuplicationMessageManager {

    private String message;
    private boolean hasSentTwo;

    public DuplicationMessageManager(String message){
        this.message = message;
        this.hasSentTwo = false;
    }

    public String getMessage() {
        return message;
    }

    public boolean hasSentTwo() {
        return hasSentTwo;
    }

    public void setHasSentTwo(boolean bool) {
        this.hasSentTwo = bool;
    }
}
