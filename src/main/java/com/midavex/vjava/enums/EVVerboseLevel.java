/*
 * Maps verbosity levels to the integers 0 through 4 and back, with get turning any unmatched
 * number into kNone.
 */
package com.midavex.vjava.enums;

public enum EVVerboseLevel
{
    kNone(0),
    kLow(1),
    kNormal(2),
    kHigh(3),
    kVeryHigh(4);


    private int value;
    public int value(){return this.value;}

    public static EVVerboseLevel get(int inValue)
    {
        // Starts at kNone, so 0, negative numbers and values above 4, such as 7, fall through the
        // switch unmatched and return it.
        EVVerboseLevel res = EVVerboseLevel.kNone;
        switch(inValue)
        {
            case 1: res = kLow; break;
            case 2: res = kNormal; break;
            case 3: res = kHigh; break;
            case 4: res = kVeryHigh; break;
        }
        return res;
    }

    private EVVerboseLevel(int inValue){this.value=inValue;}

}
// ** EVVerboseLevel
