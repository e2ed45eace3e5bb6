// Stand-in for the app-info ContentProvider of the unified WMS app (package com.wms.ambev), which the
// launcher reads through core's PackageUtils.getUnifiedApplicationInfo: one row a process that the
// unified app holds, with the columns the code reads (name, version, iconName), from the data file
// stubs/launcher/aplicacoes.txt.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import evmevo.core.util.PackageUtils;

public class ProvedorAplicacoes extends ContentProvider {

    /** Installs the unified app's package and registers its provider, as on the device. */
    public static void registrar() {
        PackageInfo pacote = new PackageInfo();
        pacote.packageName = PackageUtils.UNIFIED_APPLICATION_PACKAGE_NAME;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pacote);
        Robolectric.setupContentProvider(ProvedorAplicacoes.class, "com.wms.ambev.applicationinfo.provider");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projecao, String selecao, String[] argumentos, String ordem) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"name", "version", "iconName"});
        try {
            for (String linha : Files.readAllLines(Paths.get("stubs/launcher/aplicacoes.txt")))
                if (!linha.isBlank() && !linha.startsWith("#"))
                    cursor.addRow(linha.trim().split("\\s+"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues valores) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selecao, String[] argumentos) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues valores, String selecao, String[] argumentos) {
        return 0;
    }
}
