/*
 * Describes one form field as read from JSON: its key, label, control type, whether it is
 * required, its order and its options. Setters can replace the id, the selected label and the
 * value list.
 */
package api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public final class FormField implements Serializable  {
    @SerializedName("_id")
    private String id;
    private String key;
    private String label;
    private String controlType;
    private Boolean required;
    private List<OptionItem2> options;
    private Integer order;
    private String selectedLabel;
    private String selectedValue;
    /**
     * Starts as an empty list. setValue takes an ArrayList, so callers must pass that type, and
     * the given list is stored as it is, not copied.
     */
    private List<OptionItem2> value = new ArrayList<>();

    //region Public Functions
    public final String getControlType() {
        return this.controlType;
    }

    public final String getId() {
        return this.id;
    }

    public final String getLabel() {
        return this.label;
    }

    public final List<OptionItem2> getOptions() {
        return this.options;
    }

    public final String getSelectedLabel() {
        return this.selectedLabel;
    }

    public final List<OptionItem2> getValue() {
        return this.value;
    }

    public final void setId(String str) {
        this.id = str;
    }

    public final void setSelectedLabel(String str) {
        this.selectedLabel = str;
    }

    public final void setValue(ArrayList<OptionItem2> arrayList) {
        this.value = arrayList;
    }
    //endregion
}
