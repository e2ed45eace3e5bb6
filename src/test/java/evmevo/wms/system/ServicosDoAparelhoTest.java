/*
 * Checks services that use the device's storage, under Robolectric. TheLog and Logg write lines to
 * a log file on external storage, and TheLog starts a new file once its size limit is passed.
 * Preferences stores typed values in a file under the DCIM folder. SqliteHelper builds a CREATE
 * TABLE statement from a model's annotated fields. Each test gets fresh storage, so a file written
 * in one test may be gone in the next.
 */
package evmevo.wms.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import evmevo.wms.ambev.annotations.Internal;
import evmevo.wms.ambev.annotations.PrimaryKey;
import evmevo.wms.utils.Logg;

/**
 * The log file and the preferences file on external storage, and the table SQL of a
 * model.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicosDoAparelhoTest {

    /** A model as a caller writes it: the annotated fields are its columns. */
    static class Leitura {
        /**
         * Internal makes a field a column; PrimaryKey makes id the key, so a second row with the
         * same id is ignored by insert or ignore.
         */
        @Internal @PrimaryKey String id;
        @Internal double peso;
        @Internal int volumes;
        /**
         * Without Internal this field gets no column, as the column list check shows.
         */
        String descricao;
    }

    @Test
    public void gravaOLogNoArquivoEApagaOQuePassaDoTamanho() throws Exception {
        // Each logger reads the storage path once per run, maybe in an earlier test whose storage is
        // gone: on a device both are the same file.
        new File(TheLog.getPath()).mkdirs();
        new File(Logg.getPath()).mkdirs();
        // Both files start empty so that exactly the two lines written below are counted.
        TheLog.delete();
        Logg.delete();
        TheLog.d("Tarefa", "iniciou");
        Logg.i("Tarefa", "leu o palete");
        List<String> linhas = new ArrayList<>(Files.readAllLines(Paths.get(TheLog.getFilePath())));
        // When both loggers share one file it is read only once, so no line is counted twice.
        if (!Logg.getFilePath().equals(TheLog.getFilePath()))
            linhas.addAll(Files.readAllLines(Paths.get(Logg.getFilePath())));
        assertEquals(2, linhas.size());
        // TheLog line: date, time, a bracketed hex id padded with spaces, [DEBUG], then tag ~
        // message.
        assertTrue(linhas.get(0), linhas.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\[ *[0-9a-f]+\\] \\[DEBUG\\] Tarefa ~ iniciou"));
        // Logg line: date, time, a one-letter level, then tag ~ message, with no id.
        assertTrue(linhas.get(1), linhas.get(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\[I\\] Tarefa ~ leu o palete"));
        // TheLog.length matches the file's size on disk.
        assertEquals(new File(TheLog.getFilePath()).length(), TheLog.length());

        // The file already holds more than 10 bytes, so this write starts a new file with one
        // line; the limit is then set back to 512 KiB.
        TheLog.setMaxSize(10);
        TheLog.w("Tarefa", "trocou de arquivo");
        TheLog.setMaxSize(512 * 1024);
        assertEquals(1, Files.readAllLines(Paths.get(TheLog.getFilePath())).size());
        TheLog.delete();
        assertEquals(0, TheLog.length());
    }

    @Test
    public void guardaCadaTipoNasPreferencias() {
        // A key never written returns the default.
        assertEquals("nenhum", Preferences.getString("deposito", "nenhum"));
        assertTrue(Preferences.putBoolean("voz", true));
        assertTrue(Preferences.putInteger("volume", 7));
        assertTrue(Preferences.putFloat("tom", 1.5f));
        assertTrue(Preferences.putDouble("velocidade", 0.75));
        assertTrue(Preferences.putString("deposito", "CD01"));

        assertTrue(Preferences.getBoolean("voz", false));
        assertEquals(7, Preferences.getInteger("volume", 0));
        assertEquals(1.5f, Preferences.getFloat("tom", 0), 0);
        assertEquals(0.75, Preferences.getDouble("velocidade", 0), 0);
        assertEquals("CD01", Preferences.getString("deposito", "nenhum"));
        // Reading a string value as an integer gives the default rather than an error.
        assertEquals(3, Preferences.getInteger("deposito", 3));
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "br.com.evmevo.wms/preferences").isFile());
    }

    @Test
    public void guardaSemPastaNaoApagaComOArquivoTravadoENaoPrendeArquivos() throws Exception {
        // nothing read before, so the folder does not exist yet
        assertTrue(Preferences.putString("deposito", "CD01"));
        // The same file the previous test found after its writes.
        File arquivo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "br.com.evmevo.wms/preferences");
        // a reader holds the lock while a preference is written
        try (FileChannel leitor = new RandomAccessFile(arquivo, "rw").getChannel(); FileLock lida = leitor.lock()) {
            // While another channel holds the lock, the write returns false.
            assertFalse(Preferences.putString("voz", "true"));
        }
        // Counts this JVM's open file descriptors, to check that reads close the file.
        int abertos = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++)
            assertEquals("CD01", Preferences.getString("deposito", "nenhum"));
        // Twenty reads leave fewer than ten extra descriptors, so reads do not keep the file open.
        assertTrue(new File("/proc/self/fd").list().length < abertos + 10);
    }

    @Test
    public void criaATabelaDoModelo() {
        // A null path gives an in-memory database.
        SQLiteDatabase banco = SQLiteDatabase.create(null);
        // The generated statement must be valid SQLite, and the table is named after the class.
        banco.execSQL(SqliteHelper.getCreateTableExpression(Leitura.class));
        banco.execSQL("insert into Leitura (id, peso, volumes) values (?, ?, ?)", new Object[]{"p1", 12.5, 3});
        try (Cursor linha = banco.rawQuery("select * from Leitura", null)) {
            // The columns are the annotated fields, in declaration order.
            assertEquals(Arrays.asList("id", "peso", "volumes"), Arrays.asList(linha.getColumnNames()));
        }
        // Same key as the first row, so nothing is added and one row remains.
        banco.execSQL("insert or ignore into Leitura (id, peso, volumes) values (?, ?, ?)", new Object[]{"p1", 1, 1});
        try (Cursor linha = banco.rawQuery("select peso from Leitura", null)) {
            assertEquals(1, linha.getCount());
        }
    }
}
