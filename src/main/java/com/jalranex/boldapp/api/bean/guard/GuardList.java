/*
 * Concrete ArrayList of Guard; as a subclass it keeps its element type at runtime.
 */
package com.jalranex.boldapp.api.bean.guard;

import java.util.ArrayList;

public class GuardList extends ArrayList<Guard> {
}
