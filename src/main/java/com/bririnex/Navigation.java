package com.bririnex;

/**
 * The screens of the slide menu, in the order of its rows.
 */
public enum Navigation { Home, Properties, Contacts, Showcase, Logout }
