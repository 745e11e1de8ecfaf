// Stand-in for androidx.hilt.Assisted (androidx.hilt:hilt-lifecycle-viewmodel, alpha only, not
// served): marks the SavedStateHandle parameter of a @ViewModelInject constructor. The component in
// app/di passes that handle by hand.
package androidx.hilt;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.PARAMETER)
public @interface Assisted {
}
