/*
 * Plain holder of move fields: source, destination, indices, card id and time.
 */
package com.nornetra.pyramidlte;

public class Undo {
    public char source;
    int sindex;
    public char dest;
    int dindex;
    int sindex2;
    int dindex2;
    int cardid;
    float time;

    public void main(){};
}
