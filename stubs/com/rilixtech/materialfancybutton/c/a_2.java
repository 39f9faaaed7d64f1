package com.rilixtech.materialfancybutton.c;

/**
 * Stand-in for the icon library's icon type, which b_2.e returns; nothing calls a member of it.
 */
public interface a_2 {
}
