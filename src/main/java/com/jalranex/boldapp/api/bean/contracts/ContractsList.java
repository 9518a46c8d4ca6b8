/*
 * A named ArrayList subclass that fixes the element type to Contract.
 */
package com.jalranex.boldapp.api.bean.contracts;

import java.util.ArrayList;

public class ContractsList extends ArrayList<Contract> {
}
