/*
 * Concrete ArrayList of PersonalCounter; as a subclass it keeps its element type at runtime.
 */
package com.jalranex.boldapp.api.bean.permission;

import java.util.ArrayList;

public class PersonalCountesrList extends ArrayList<PersonalCounter>{
}
