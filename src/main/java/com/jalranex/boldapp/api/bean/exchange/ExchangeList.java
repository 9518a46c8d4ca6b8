/*
 * A named ArrayList of Exchange; the annotation silences the missing serialVersionUID warning.
 */
package com.jalranex.boldapp.api.bean.exchange;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class ExchangeList extends ArrayList<Exchange> {
}
