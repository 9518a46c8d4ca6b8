/*
 * Concrete ArrayList of Group; as a subclass it keeps its element type at runtime.
 */
package com.jalranex.boldapp.api.bean.guard;

import java.util.ArrayList;

public class GroupList extends ArrayList<Group> {
}
