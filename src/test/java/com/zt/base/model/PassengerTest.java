/*
 * Checks the passenger model and its note list. Two passengers are equal as one person whatever
 * ticket they carry. Converting a passenger yields a model whose equality does depend on the
 * ticket type name. The note list looks entries up by code or by name, lists their labels and
 * marks which codes were selected.
 */
package com.zt.base.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PassengerTest {

    private static Passenger adult() {
        Passenger p = new Passenger();
        p.setName("张三");
        p.setId_type("1");
        p.setId_type_name("身份证");
        p.setId_no("110");
        p.setTicket_type("1");
        p.setTicket_type_name("成人票");
        p.setType_name("成人");
        return p;
    }

    /** A child ticket cloned from an adult is the same person, so removing the adult drops both. */
    @Test
    public void samePersonWhateverTheTicket() {
        Passenger adult = adult();
        Passenger child = adult.clone();
        child.setTicket_type("2");
        List<Passenger> passengers = new ArrayList<>(Arrays.asList(adult, child));
        while (passengers.remove(adult)) ;
        assertTrue(passengers.isEmpty());
    }

    @Test
    public void convertedModelsDifferByTicketType() {
        Passenger adult = adult();
        Passenger child = adult.clone();
        child.setTicket_type_name("儿童票");
        PassengerModel model = adult.convert2TyPassenger();
        assertEquals("成人票", model.getPassengerType());
        assertEquals("110", model.getPassportCode());
        // Two conversions of equal data are equal models, while a different ticket type name makes
        // them differ.
        assertEquals(model, adult.clone().convert2TyPassenger());
        assertNotEquals(model, child.convert2TyPassenger());

        adult.setTicket_type_name(null);
        // With no ticket type name, the flagged conversion falls back to the type name.
        assertEquals("成人", adult.convert2TyPassenger(true).getPassengerType());
    }

    @Test
    public void noteListLooksUpAndMarksSelectedCodes() {
        NoteList list = new NoteList();
        list.add(new Note("1", "成人票"));
        list.add(new Note("2", "儿童票"));
        assertEquals("儿童票", list.getByCode("2").getName());
        assertEquals("1", list.getByName("成人票").getCode());
        assertArrayEquals(new String[]{"成人票", "儿童票"}, list.getLabels());
        // Selection is matched by code alone, so a note with a null name still marks 儿童票.
        assertArrayEquals(new boolean[]{false, true}, list.getSelectArray(Arrays.asList(new Note("2", null))));
        // getInt parses the code, so code 2 gives 2.
        assertEquals(2, list.getByCode("2").getInt());
    }
}
