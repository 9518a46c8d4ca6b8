/*
 * Concrete ArrayList of Message; as a subclass it keeps its element type at runtime.
 */
package com.jalranex.boldapp.api.bean.message;

import java.util.ArrayList;

public class MessageList extends ArrayList<Message> {
}
