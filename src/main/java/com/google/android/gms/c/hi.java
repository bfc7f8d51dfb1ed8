package com.google.android.gms.c;

/**
 * One round over a shared hh; the two arrays are passed through and the rounds here read neither.
 */
interface hi {
  void a(byte[] input, byte[] output);
}
