/*
 * Serializable definition of one dynamic form entry: display label, type and options, status,
 * description and a nested list of FormField items, with the id read from "_id". form starts as an
 * empty list, so getForm returns non-null until setForm replaces it, while displayOptions stays
 * null until setDisplayOptions is called.
 */
package api.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class DynamicFormField implements Serializable {
    private String description;
    private String displayLabel;
    private List<OptionItem2> displayOptions;
    private String displayType;
    private String group;
    @SerializedName("_id")
    private String id;
    private String status;
    private String title;
    private List<FormField> form = new ArrayList();

    public final String getDescription() {
        return this.description;
    }

    public final String getDisplayLabel() {
        return this.displayLabel;
    }

    public final List<OptionItem2> getDisplayOptions() {
        return this.displayOptions;
    }

    public final String getDisplayType() {
        return this.displayType;
    }

    public final List<FormField> getForm() {
        return this.form;
    }

    public final String getId() {
        return this.id;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setDisplayLabel(String str) {
        this.displayLabel = str;
    }

    /**
     * Both list setters store the passed raw ArrayList reference itself, so later changes to that
     * list show through the getters.
     */
    public final void setDisplayOptions(ArrayList arrayList) {
        this.displayOptions = arrayList;
    }

    public final void setForm(ArrayList arrayList) {
        this.form = arrayList;
    }

    public final void setId(String str) {
        this.id = str;
    }
}
