package com.weltarex.bus.model;

import java.io.Serializable;

/** The invoice a bus order asks for, carried with the order form (BusSubmitOrderModel). */
public class BusInvoiceModel implements Serializable {
}
