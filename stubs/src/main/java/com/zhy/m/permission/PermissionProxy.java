/*
 * Stand-in for MPermissions (com.zhy:mpermission-api, not served): the interface the generated
 * X$$PermissionProxy classes implement.
 */
package com.zhy.m.permission;

public interface PermissionProxy<T> {
    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
