/*
 * Wraps a list of dynamic form entries that starts empty and has no setter.
 */
package api.model;

import java.util.ArrayList;
import java.util.List;

public final class DynamicFormHolder {
    private List<DynamicFormField> dynamicForm = new ArrayList();

    public final List<DynamicFormField> getDynamicForm() {
        return this.dynamicForm;
    }
}
