/*
 * Carries plugin management calls across a binder. A caller holding a remote IBinder wraps it in
 * Stub.Proxy, and each Proxy method writes the interface token and its arguments into a pooled
 * Parcel, sends it with its own transaction code, and then reads an exception marker and any
 * result from the reply. On the serving side, a concrete subclass of Stub receives that code in
 * onTransact, checks the token, reads the arguments back in the same order, calls its own
 * implementation and writes the marker and the result. Optional Parcelables travel behind an int
 * presence flag, lists travel as typed lists, and strings and string arrays are written directly.
 */
package pluginmanager.ipc;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import top.niunaijun.shadow.common.InstallResult;
import top.niunaijun.shadow.common.InstalledPlugin;
import top.niunaijun.shadow.common.RunningPlugin;

/**
 * Binder contract for plugin management. Stub decodes calls on the serving side and Proxy encodes
 * them for a remote binder, so both must agree on the descriptor, the codes and the field order.
 */
public interface PluginManagerInterface extends IInterface {

    /**
     * The serving side gets a null intent when the caller passed null, because Proxy then writes
     * presence flag 0 and no Intent bytes.
     */
    boolean startPlugin(String packageName, Intent intent) throws RemoteException;

    void stopPlugin(String packageName) throws RemoteException;

    void uninstallPlugin(String packageName) throws RemoteException;

    InstalledPlugin getPlugin(String packageName) throws RemoteException;

    void stopAll() throws RemoteException;

    /**
     * Proxy decodes the reply with InstalledPlugin.CREATOR, so whatever elements a Stub
     * implementation puts in this raw list are read back as InstalledPlugin.
     */
    ArrayList getInstalledPlugins() throws RemoteException;

    List<RunningPlugin> getRunningPlugins() throws RemoteException;

    boolean isInstalled(String packageName) throws RemoteException;

    /**
     * On the wire, dependsPackages goes as a string array and args as an optional Intent, both
     * after packageName and apkPath, and both sides keep that order.
     */
    InstallResult installPlugin(String packageName, String apkPath, String[] dependsPackages, Intent args) throws RemoteException;

    static abstract class Stub extends Binder implements PluginManagerInterface {
        /**
         * Proxy writes this first into every request, enforceInterface checks it in Stub, and it
         * is the reply to INTERFACE_TRANSACTION; changing it on only one side makes every call
         * fail the token check.
         */
        private final static String DESCRIPTOR = "top.niunaijun.shadow.service.IBSManagerService";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in their own order, not in the order the
         * methods are declared above: install is offset 0 and uninstall is offset 8. Any
         * renumbering must reach both Stub and Proxy, or calls land in the wrong case.
         */
        static final int TRANSACTION_install = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_startPlugin = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_isInstalled = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getRunningPlugins = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_stopPlugin = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_stopAll = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getInstalledPlugins = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getPlugin = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_uninstall = (IBinder.FIRST_CALL_TRANSACTION + 8);

        /**
         * attachInterface registers this object under DESCRIPTOR, so a same-process lookup by that
         * descriptor can return this Stub itself rather than a Proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Stub is itself the binder, so it hands out itself, while Proxy instead returns the
         * remote binder it wraps.
         */
        @Override
        public final IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches on code. Each known case reads its arguments in the exact order Proxy wrote
         * them, calls the abstract method, writes the no-exception marker and then the result, and
         * returns true to mark the call handled.
         */
        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Framework descriptor query: it replies with DESCRIPTOR without reading anything
                // from data.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_install: {
                    // enforceInterface consumes the token Proxy wrote first and throws on a
                    // mismatch, so no argument is read from a request made for another interface.
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    String apkPath = data.readString();
                    // createStringArray reads back what writeStringArray wrote, giving null when
                    // Proxy was passed a null array.
                    String[] dependsPackages = data.createStringArray();
                    Intent intent = null;
                    // A nonzero flag means an Intent follows, so Intent.CREATOR must read exactly
                    // the bytes that intent.writeToParcel produced in Proxy; a 0 flag leaves
                    // intent null.
                    if (data.readInt() != 0) {
                        intent = Intent.CREATOR.createFromParcel(data);
                    }
                    InstallResult _result = installPlugin(packageName, apkPath, dependsPackages, intent);
                    reply.writeNoException();
                    // Presence flag 1 is followed by the result written as a return value.
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_startPlugin: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    Intent intent = null;
                    if (data.readInt() != 0) {
                        intent = Intent.CREATOR.createFromParcel(data);
                    }
                    boolean _result = startPlugin(packageName, intent);
                    reply.writeNoException();
                    // The boolean crosses as an int, 1 for true and 0 for false, and Proxy treats
                    // any nonzero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isInstalled: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    boolean _result = isInstalled(packageName);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getRunningPlugins: {
                    data.enforceInterface(DESCRIPTOR);
                    List<RunningPlugin> _result = getRunningPlugins();
                    reply.writeNoException();
                    // writeTypedList writes the count, or -1 for a null list, and then each
                    // element behind its own null marker; this matches createTypedArrayList with
                    // RunningPlugin.CREATOR in Proxy.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_stopPlugin: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    stopPlugin(packageName);
                    // Void calls still write the no-exception marker, because Proxy's
                    // readException expects to find one.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopAll: {
                    data.enforceInterface(DESCRIPTOR);
                    stopAll();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getInstalledPlugins: {
                    data.enforceInterface(DESCRIPTOR);
                    ArrayList _result = getInstalledPlugins();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getPlugin: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    InstalledPlugin _result = getPlugin(packageName);
                    reply.writeNoException();
                    // The presence flag lets getPlugin return null across the call, and Proxy
                    // reads the same flag to rebuild it.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_uninstall: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    uninstallPlugin(packageName);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not matched above go to Binder's default handling, which covers framework
            // codes and returns false for unknown ones.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side: holds the remote binder and turns each interface call into one transact
         * with flags 0, a two-way call that blocks until Stub has filled the reply.
         */
        public static final class Proxy implements PluginManagerInterface {

            /**
             * Binder of the serving side; every Proxy call transacts on it.
             */
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public boolean startPlugin(String packageName, Intent intent) throws RemoteException {
                // Both parcels come from the pool and go back in the finally block, even when
                // transact or readException throws. The result is copied into a local first,
                // because a recycled reply must not be read again.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    // The token goes first because Stub's enforceInterface reads it before any
                    // argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // Mirrors Stub's presence check: writes 1 followed by the Intent, or writes 0
                    // alone when intent is null.
                    if (intent != null) {
                        _data.writeInt(1);
                        intent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_startPlugin, _data, _reply, 0);
                    // readException rethrows an exception the serving side recorded in the reply;
                    // otherwise it consumes the no-exception marker, so the next read starts at
                    // the result.
                    _reply.readException();
                    // Example: a reply int of 1 gives true and 0 gives false.
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void stopPlugin(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    remote.transact(TRANSACTION_stopPlugin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void uninstallPlugin(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    remote.transact(TRANSACTION_uninstall, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public InstalledPlugin getPlugin(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                InstalledPlugin _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    remote.transact(TRANSACTION_getPlugin, _data, _reply, 0);
                    _reply.readException();
                    // Flag 0 from Stub means getPlugin returned null over there, so null is
                    // returned here without parsing anything.
                    if (0 != _reply.readInt()) {
                        _result = InstalledPlugin.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void stopAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_stopAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList getInstalledPlugins() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getInstalledPlugins, _data, _reply, 0);
                    _reply.readException();
                    // Each element is rebuilt with InstalledPlugin.CREATOR, which turns the raw
                    // ArrayList from the serving side into InstalledPlugin items here.
                    _result = _reply.createTypedArrayList(InstalledPlugin.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<RunningPlugin> getRunningPlugins() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<RunningPlugin> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getRunningPlugins, _data, _reply, 0);
                    _reply.readException();
                    // createTypedArrayList returns null when Stub wrote a null list with count -1,
                    // and it keeps null entries where elements were null.
                    _result = _reply.createTypedArrayList(RunningPlugin.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isInstalled(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    remote.transact(TRANSACTION_isInstalled, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public InstallResult installPlugin(String packageName, String apkPath, String[] dependsPackages, Intent intent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                InstallResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(apkPath);
                    // The string array follows the two strings, matching Stub's createStringArray
                    // after its two readString calls.
                    _data.writeStringArray(dependsPackages);
                    if (intent != null) {
                        _data.writeInt(1);
                        intent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_install, _data, _reply, 0);
                    _reply.readException();
                    // Stub's install case writes flag 1 before the result, so a reply it produced
                    // is parsed as InstallResult; a 0 flag would return null instead.
                    if (0 != _reply.readInt()) {
                        _result = InstallResult.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
