package com.weltarex.bus.ark.bus.activity;

/** Placeholder until G4 moves the first-commit BusSelectActivityForMX here; take G4's file at the merge. */
public class BusSelectActivityForMX extends BusSelectActivity {
}
