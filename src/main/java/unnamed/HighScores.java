/*
 * Keeps the best ten score and name pairs in the "WeaponHi" record store, each record an int score
 * followed by a UTF name. load reads them, highest first through ScoreComparator, into the
 * parallel names and scores arrays. findRank picks the slot for a new score and stores it in
 * insertIndex. addScore splices the pair in at that slot and rewrites the whole store, so the
 * calls go load, findRank, then addScore.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class HighScores {

    public ScoreComparator comparator = new ScoreComparator();
    public String names[];
    public int scores[];
    public RecordStore store;
    public RecordEnumeration records;
    public ByteArrayOutputStream bytesOut;
    public ByteArrayInputStream bytesIn;
    public DataOutputStream dataOut;
    public DataInputStream dataIn;
    public byte[] recordBytes;
    /**
     * Slot chosen by the last findRank; load leaves it alone, so it survives a reload between
     * findRank and addScore.
     */
    public int insertIndex;

    public final void load() {
        int num = 10;

        store = null;
        records = null;

        try {
            store = RecordStore.openRecordStore("WeaponHi", true);
            records = store.enumerateRecords(null, comparator, false);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("error highscore manager");
        }

        if (records != null) {
            records.reset();
        }


        // At most ten records are read; a store that failed to open gives empty arrays.
        if (records == null) {
            num = 0;
        } else if (records.numRecords() < 10) {
            num = records.numRecords();
        }

        names = new String[num];
        scores = new int[num];

        if (num != 0) {
            try {
                for (int i = 0; i < num; i++) {
                    bytesIn =
                            new ByteArrayInputStream(records.nextRecord());
                    dataIn =
                            new DataInputStream(bytesIn);
                    scores[i] = dataIn.readInt();
                    names[i] = dataIn.readUTF();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            if (records != null) {
                records.destroy();
            }
            bytesIn = null;
            dataIn = null;
            store.closeRecordStore();
            store = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The table grows by one until it holds ten, after which the lowest entry drops out.
     */
    public final void addScore(String name, int score) {
        int num = 10;
        if (names.length < 10) {
            num = names.length + 1;
        }

        String newNames[] = new String[num];
        int newScores[] = new int[num];

        if (names.length != 0) {

            if (insertIndex != 0) {
                System.arraycopy(names, 0, newNames, 0, insertIndex);
                System.arraycopy(scores, 0, newScores, 0, insertIndex);
            }

            newNames[insertIndex] = name;
            newScores[insertIndex] = score;

            // Example: a full table with insertIndex 3 keeps old 0 to 2, puts the new pair at 3
            // and shifts old 3 to 8 into 4 to 9, dropping old 9; a shorter table shifts every
            // remaining entry. When insertIndex equals the length, the pair was appended and
            // nothing shifts.
            if (insertIndex != names.length) {
                if (names.length == 10) {
                    System.arraycopy(names, insertIndex, newNames, insertIndex + 1, (names.length - insertIndex) - 1);
                    System.arraycopy(scores, insertIndex, newScores, insertIndex + 1, (scores.length - insertIndex) - 1);
                } else {
                    System.arraycopy(names, insertIndex, newNames, insertIndex + 1, (names.length - insertIndex));
                    System.arraycopy(scores, insertIndex, newScores, insertIndex + 1, (scores.length - insertIndex));
                }
            }

        } else {
            newNames[0] = name;
            newScores[0] = score;
        }

        names = newNames;
        scores = newScores;

        // num becomes the last index for the write loop.
        num--;


        try {
            // Deleting and recreating the store leaves exactly the new list in it, written lowest
            // score first; load sorts it again anyway.
            RecordStore.deleteRecordStore("WeaponHi");
            store = RecordStore.openRecordStore("WeaponHi", true);

            for (int i = num; i >= 0; i--) {
                bytesOut = new ByteArrayOutputStream();
                dataOut = new DataOutputStream(bytesOut);
                dataOut.writeInt(scores[i]);
                dataOut.writeUTF(names[i]);
                dataOut.flush();
                recordBytes = bytesOut.toByteArray();

                store.addRecord(recordBytes, 0, recordBytes.length);
            }

            bytesOut.close();
            bytesOut = null;
            dataOut = null;

            store.closeRecordStore();
            store = null;


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void clear() {
            try {
                RecordStore.deleteRecordStore("WeaponHi");
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Returns the index of the first score strictly below the given one, so ties rank after
     * existing entries: with scores 50, 30, 20 a score of 30 gets 2. If none is beaten, it returns
     * the length while fewer than ten are stored, else -1. An empty table returns 0 without
     * setting insertIndex, which addScore does not read in that case.
     */
    public final int findRank(int score) {
        if (scores.length == 0) {
            return 0;
        }
        for (int i = 0; i < scores.length; i++) {
            if (score > scores[i]) {
                insertIndex = i;
                return i;
            }
        }
        if (scores.length < 10) {
            insertIndex = scores.length;
            return scores.length;
        }
        return -1;
    }
}
