// Stands in for the vendor player's protocol parser (GooLink SDK): only its result states are used by the app.
package com.video.h264;

public class EyeProtocolParser {
    public enum ParserState { ParserStateNone, ParserStateSuc, ParserStateErr }
}
