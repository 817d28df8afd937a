package org.fenromex.pdd.data.items.fines;

/**
 * Root of the other/FineHints asset: {"tickets": [...]}. Gson fills the fields by their names.
 */
public class TicketKoapMain {
    private TicketKoap[] tickets;

    public TicketKoap[] getTickets() {
        return tickets;
    }
}
