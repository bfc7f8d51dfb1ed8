package com.google.android.gms.c;

/**
 * The shared state that ho, hp, ht and BitsliceRound mix in place: one bit-sliced word a field.
 * The words are long, so the 0xFFFFFFFF masks of those rounds widen to all ones.
 */
final class CipherState {
  long A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z, a, b, c, d, e,
      f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z;
  long aA, aB, aC, aD, aE, aF, aG, aH, aI, aJ, aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW,
      aX, aY, aZ, aa, ab, ac, ad, ae, af, ag, ah, ai, aj, ak, al, am, an, ao, ap, aq, ar, as, at,
      au, av, aw, ax, ay, az;
  long bA, bB, bC, bD, bE, bF, bG, bH, bI, bJ, bK, bL, bM, bN, bO, bP, bQ, bR, bS, bT, bU, bV, bW,
      bX, bY, bZ, ba, bb, bc, bd, be, bf, bg, bh, bi, bj, bk, bl, bm, bn, bo, bp, bq, br, bs, bt,
      bu, bv, bw, bx, by, bz;
  long cA, cB, cC, cD, cE, cF, cG, ca, cb, cc, cd, ce, cf, cg, ch, ci, cj, ck, cl, cm, cn, co, cp,
      cq, cr, cs, ct, cu, cv, cw, cx, cy, cz;
}
