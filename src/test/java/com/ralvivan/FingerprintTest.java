package com.ralvivan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvivan.function.openapi.unstable.FingerprintB;
import com.ralvivan.function.openapi.unstable.FingerprintB.ModuleMode1;
import com.ralvivan.function.openapi.unstable.FingerprintB.ModuleMode1.ErrorCode;
import com.ralvivan.function.openapi.unstable.FingerprintB.ModuleMode1.FingerprintImage;
import com.ralvivan.function.openapi.unstable.FingerprintB.ModuleMode1.NotePage;
import com.ralvivan.function.openapi.unstable.FingerprintB.ModuleMode1.Password;
import com.za.android060;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Random;

public class FingerprintTest extends SdkTestBase {
    private static final int A = ModuleMode1.FingerprintCharacterBuffer.CharacterBufferA;
    private static final int B = ModuleMode1.FingerprintCharacterBuffer.CharacterBufferB;
    private static final int MODEL = ModuleMode1.FingerprintCharacterBuffer.ModelBuffer;
    private static final Password PASSWORD = Password.newIntance(new char[4]);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ModuleMode1 m;

    /** A ridge pattern at the given angle, pressed shift pixels aside, with some noise. */
    private static char[] finger(double angle, int shift) {
        char[] image = new char[256 * 360];
        Random noise = new Random(shift);
        for (int y = 0; y < 360; y++)
            for (int x = 0; x < 256; x++) {
                double u = (x + shift) * Math.cos(angle) + y * Math.sin(angle);
                int v = (int) (128 + 90 * Math.sin(u * 2 * Math.PI / 90)) + noise.nextInt(41) - 20;
                image[y * 256 + x] = (char) Math.max(0, Math.min(255, v));
            }
        return image;
    }

    /** Places the image on the sensor, captures it and makes its character in the buffer. */
    private void press(char[] image, int buffer) {
        android060.placeFinger(image);
        assertEquals(ErrorCode.Ok, m.tryCaptureFingerprintOnSensor());
        assertEquals(ErrorCode.Ok, m.generateCharacterByImageOnChip(buffer));
    }

    @Before
    public void powerUp() throws Exception {
        st917();
        m = FingerprintB.getInstance().getModuleAs(ModuleMode1.class);
        assertTrue(m.init(PASSWORD));
        assertTrue(PeripheralController.ModuleLock.FingerPrint.isLockedHere());
        assertEquals(ErrorCode.Ok, m.deleteAllTemplatesOnChip());
    }

    @After
    public void powerDown() {
        assertEquals(ErrorCode.Ok, m.uninit());
        assertFalse(PeripheralController.ModuleLock.FingerPrint.isLockedHere());
        assertEquals(ErrorCode.CommErr, m.tryCaptureFingerprintOnSensor());
    }

    @Test
    public void enrolsMatchesAndSearchesTheLibrary() {
        android060.liftFinger();
        assertEquals(ErrorCode.NoFinger, m.tryCaptureFingerprintOnSensor());
        press(finger(0.4, 0), A);
        press(finger(0.4, 6), B);
        ModuleMode1.Result.ResultOfMatchCharacterBufferAAndB match = m.matchCharacterBufferAAndB();
        assertEquals(ErrorCode.Ok, match.errorCode());
        assertTrue(match.score() > 80);
        assertEquals(ErrorCode.Ok, m.mergeCharacterBufferAAndBToModelBuffer());
        assertEquals(ErrorCode.Ok, m.saveCharacter(MODEL, 7));
        press(finger(1.7, 0), A);
        assertEquals(ErrorCode.NotMatch, m.matchCharacterBufferAAndB().errorCode());
        assertEquals(ErrorCode.MergeErr, m.mergeCharacterBufferAAndBToModelBuffer());
        assertEquals(ErrorCode.Ok, m.saveCharacter(A, 8));
        assertEquals(Integer.valueOf(2), m.getCountOfTemplatesInLibrary());

        press(finger(0.4, 3), B);
        assertEquals(Integer.valueOf(7), m.search(B, 0, 1000));
        assertEquals(Integer.valueOf(7), m.searchFast(B, 0, 1000));
        assertNull(m.search(B, 8, 992));
        assertEquals(ErrorCode.NotSearched, m.errorCode());
        assertEquals(ErrorCode.Ok, m.loadCharacter(B, 8));
        assertEquals(ErrorCode.Ok, m.matchCharacterBufferAAndB().errorCode());
        assertEquals(ErrorCode.ReadErr, m.loadCharacter(B, 9));

        assertEquals(ErrorCode.Ok, m.deleteTemplatesOnChip(7, 1));
        assertEquals(Integer.valueOf(1), m.getCountOfTemplatesInLibrary());
        press(finger(0.4, 3), B);
        assertNull(m.searchFast(B, 0, 1000));
        assertEquals(ErrorCode.Ok, m.deleteAllTemplatesOnChip());
        assertEquals(Integer.valueOf(0), m.getCountOfTemplatesInLibrary());
    }

    @Test
    public void movesCharactersAndImagesOnAndOffTheModule() throws Exception {
        char[] first = finger(0.4, 0), second = finger(1.7, 0);
        press(first, A);
        FingerprintImage image = m.getImage();
        assertArrayEquals(first, image.toCharArray());
        File bmp = tmp.newFile("finger.bmp");
        assertEquals(ErrorCode.Ok, m.saveImage(image, bmp));
        assertEquals(54 + 1024 + 92160, bmp.length());
        assertArrayEquals(first, m.getImage(bmp).toCharArray());
        assertNull(m.getImage(tmp.newFile("empty.bmp")));

        press(second, B);
        assertEquals(ErrorCode.Ok, m.loadImage(image));
        assertEquals(ErrorCode.Ok, m.generateCharacterByImageOnChip(B));
        assertEquals(ErrorCode.Ok, m.matchCharacterBufferAAndB().errorCode());

        ModuleMode1.FingerprintCharacter character = m.getCharacter(A);
        assertEquals(512, character.toByteArray().length);
        press(second, A);
        File file = tmp.newFile("second.chr");
        assertEquals(ErrorCode.Ok, m.saveCharacter(A, file));
        assertEquals(ErrorCode.Ok, m.loadCharacter(A, character));
        assertEquals(ErrorCode.Ok, m.matchCharacterBufferAAndB().errorCode());
        assertEquals(ErrorCode.Ok, m.loadCharacter(B, file));
        assertEquals(ErrorCode.NotMatch, m.matchCharacterBufferAAndB().errorCode());
    }

    @Test
    public void keepsNotesPasswordAndSecurityLevel() {
        NotePage note = NotePage.newIntance("meter 17".toCharArray());
        assertEquals(ErrorCode.Ok, m.writeNotePage(511, note));
        assertArrayEquals(note.toCharArray(), m.readNotePage(511).toCharArray());
        assertArrayEquals(new char[16], m.readNotePage(0).toCharArray());
        assertNotEquals(m.generateARandomNumber(), m.generateARandomNumber());

        press(finger(0.4, 0), A);
        press(finger(0.4, 12), B);
        assertEquals(ErrorCode.Ok, m.matchCharacterBufferAAndB().errorCode());
        assertEquals(ErrorCode.Ok, m.setSecurityLevel(5));
        assertEquals(ErrorCode.NotMatch, m.matchCharacterBufferAAndB().errorCode());
        assertEquals(ErrorCode.Ok, m.setSecurityLevel(3));

        Password other = Password.newIntance('1', '9', '7', '0');
        assertEquals(ErrorCode.Ok, m.setPassword(other));
        assertEquals(ErrorCode.InvalidPassword, m.verifyPassword(PASSWORD));
        assertEquals(ErrorCode.Ok, m.verifyPassword(other));
        assertEquals(ErrorCode.Ok, m.setPassword(PASSWORD));
    }

    @Test
    public void wrongModulePasswordFailsInitAndPowersTheModuleOff() {
        m.uninit();
        assertFalse(m.init(Password.newIntance('1', '2', '3', '4')));
        assertEquals(ErrorCode.InvalidPassword, m.errorCode());
        assertFalse(PeripheralController.ModuleLock.FingerPrint.isLockedHere());
        assertTrue(m.init(PASSWORD));
    }
}
