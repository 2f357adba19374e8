/*
 * Orders high-score records by their leading int score, higher first, so HighScores.load
 * enumerates from best to worst. Only the score is read; names are ignored, and equal scores
 * compare as EQUIVALENT.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;

public final class ScoreComparator implements RecordComparator {

    public ByteArrayInputStream bytesA, bytesB;
    public DataInputStream readerA, readerB;
    public int scoreA, scoreB;

    public final int compare(byte[] rec1, byte[] rec2) {
        try {
            bytesA = new ByteArrayInputStream(rec1);
            readerA =
                    new DataInputStream(bytesA);

            scoreA = readerA.readInt();


            bytesB = new ByteArrayInputStream(rec2);
            readerB =
                    new DataInputStream(bytesB);

            scoreB = readerB.readInt();


            bytesA = null;
            bytesB = null;
            readerA = null;
            readerB = null;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // scoreA and scoreB are fields, so if a read throws, the value left by the previous call
        // takes part in the comparison.
        if (scoreA == scoreB) {

            return RecordComparator.EQUIVALENT;
        } else if (scoreA > scoreB) {

            return RecordComparator.PRECEDES;
        } else {


            return RecordComparator.FOLLOWS;
        }
    }
}
