// Stand-in for PermissionsDispatcher, org.jokar fork (not served on Maven Central): only the members this app calls.
package org.jokar.permissiondispatcher.library;

/** Handed to a rationale method: proceed() asks for the permissions, cancel() gives up. */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
