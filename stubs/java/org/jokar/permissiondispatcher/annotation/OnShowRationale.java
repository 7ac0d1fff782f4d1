// Stand-in for PermissionsDispatcher, org.jokar fork (not served on Maven Central): only the members this app calls.
package org.jokar.permissiondispatcher.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the method that explains why the permissions are needed (it receives a PermissionRequest). The hand-written *PermissionsDispatcher classes do the calling. */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnShowRationale {
    String[] value();
}
