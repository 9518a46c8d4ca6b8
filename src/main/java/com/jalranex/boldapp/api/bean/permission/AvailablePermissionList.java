/*
 * Concrete ArrayList of AvailablePermission; as a subclass it keeps its element type at runtime.
 */
package com.jalranex.boldapp.api.bean.permission;

import java.util.ArrayList;

public class AvailablePermissionList extends ArrayList<AvailablePermission> {

}
