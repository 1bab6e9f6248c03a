/*
 * Pairs a text with an int type and an id; being Serializable lets it be put into an Intent extra
 * or Bundle.
 */
package app.ui;

import java.io.Serializable;

public class ScanRecord implements Serializable {

    public int type;
    public String text;
    /**
     * -1 means no id was assigned; no setter exists, so only a direct field write changes it.
     */
    public int id = -1;


    public ScanRecord(String text ,int type){
        this.text = text;
        this.type= type;
    }

    public int getId(){return id;}

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }
}
