package com.google.android.gms.c;

/**
 * One round over a shared CipherState; the two arrays are passed through and the rounds here read
 * neither.
 */
interface BlockRound {
  void permute(byte[] input, byte[] output);
}
