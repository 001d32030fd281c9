package com.weltarex.bus.ark.model;

/** How an order is booked: through the user's own 12306 account, through the ark's server, or a bus ticket. */
public enum BookType {
    Book12306,
    BookWeltarex,
    BookBus
}
