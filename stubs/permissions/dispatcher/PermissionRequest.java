// Stand-in for the PermissionsDispatcher library's PermissionRequest: the request shown in a rationale.
package permissions.dispatcher;

public interface PermissionRequest {

    void proceed();

    void cancel();
}
