/*
 * Stores short strings for four fixed aliases as AES-encrypted, Base64-encoded preference values,
 * with the keys kept in the Android key store. From API 23 (M) on, each alias has an AES-GCM key
 * generated inside the key store. Below M, each alias has an RSA key pair there that wraps a
 * random 16-byte AES key saved in preferences. setValue and getValue go through encryptData and
 * decryptData, which first run initKeys so every alias has a key of the right kind. When building
 * a cipher fails on a key error, all key store entries are deleted, so the next call regenerates
 * them and values stored before then no longer decrypt.
 */
package com.mobile.ign

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.support.annotation.RequiresApi
import android.util.Base64

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.math.BigInteger
import java.security.GeneralSecurityException
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Calendar

import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.security.auth.x500.X500Principal

import kotlin.text.Charsets

class KeychainHelper(private val mContext: Context) {

    /**
     * Each alias names one key store entry (literal) and two preference slots. encryptedKey holds
     * the RSA-wrapped AES key and is only written below M; encryptedValue holds the Base64
     * ciphertext.
     */
    enum class Alias(val literal: String, val encryptedKey: SharedPreferencesManager.Key,
                     val encryptedValue: SharedPreferencesManager.Key) {

        ALIAS_AUTH_TICKET("ALIAS_AUTH_TICKET", SharedPreferencesManager.Key.ENCRYPTED_AUTH_TICKET_KEY,
                SharedPreferencesManager.Key.ENCRYPTED_AUTH_TICKET_VALUE),
        ALIAS_AUTH_PROVIDER("ALIAS_AUTH_PROVIDER", SharedPreferencesManager.Key.ENCRYPTED_AUTH_PROVIDER_KEY,
                SharedPreferencesManager.Key.ENCRYPTED_AUTH_PROVIDER_VALUE),
        ALIAS_AUTH_EMAIL("ALIAS_AUTH_EMAIL", SharedPreferencesManager.Key.ENCRYPTED_AUTH_EMAIL_KEY,
                SharedPreferencesManager.Key.ENCRYPTED_AUTH_EMAIL_VALUE),
        ALIAS_AUTH_PASSWORD("ALIAS_AUTH_PASSWORD", SharedPreferencesManager.Key.ENCRYPTED_AUTH_PASSWORD_KEY,
                SharedPreferencesManager.Key.ENCRYPTED_AUTH_PASSWORD_VALUE)
    }

    companion object {
        private const val ANDROID_KEY_STORE_NAME = "AndroidKeyStore"
        private const val AES_MODE_M_OR_GREATER = "AES/GCM/NoPadding"
        private const val AES_MODE_LESS_THAN_M = "AES/ECB/PKCS7Padding"
        /**
         * Used as the GCM nonce on M and above only when stored data has no IV prefix; encryptData
         * never uses it.
         */
        private val FIXED_IV = byteArrayOf(0x37, 0X36, 0X35, 0X34, 0X33, 0X32, 0X31, 0X30, 0X2f, 0X2e, 0X2d, 0X2c)
        /**
         * Every value from encryptData starts with this many random IV bytes. GCM_TAG_LENGTH is in
         * bits, so each ciphertext also carries a 16-byte tag.
         */
        private const val IV_LENGTH = 12
        private const val GCM_TAG_LENGTH = 128
        private const val CHARSET_NAME: String = "UTF-8"
        private val CHARSET = Charsets.UTF_8
        private const val RSA_ALGORITHM_NAME = "RSA"
        private const val RSA_MODE = "RSA/ECB/PKCS1Padding"
        private const val CIPHER_PROVIDER_NAME_ENCRYPTION_DECRYPTION_RSA = "AndroidOpenSSL"
        private const val CIPHER_PROVIDER_NAME_ENCRYPTION_DECRYPTION_AES = "BC"
    }

    /**
     * Tries the IV-prefixed form first. If that yields null, it decrypts the whole array with no
     * IV, which means GCM with FIXED_IV on M and above and AES/ECB below M. If both fail, the
     * exception from the second attempt reaches the caller.
     */
    private fun decryptData(alias: Alias, encryptedData: String?): String {
        initKeys()

        if (encryptedData == null)
            throw IllegalArgumentException("Data to be decrypted must be non null")

        val encryptedDataBytes = Base64.decode(encryptedData, Base64.DEFAULT)

        val decodedData = decryptWithIv(alias, encryptedDataBytes)
                ?: decryptCipher(alias, null).doFinal(encryptedDataBytes)
        return String(decodedData, CHARSET)
    }

    /**
     * Returns null instead of throwing when the data is too short or when doFinal fails, for
     * example on a tag mismatch, so the caller can try the no-IV form. Exceptions from building
     * the cipher are not caught here. Example: the 31 bytes from encrypting "abc" split into a
     * 12-byte IV and 19 bytes of ciphertext plus tag.
     */
    private fun decryptWithIv(alias: Alias, data: ByteArray): ByteArray? {
        // Exactly 12 bytes would leave nothing to decrypt, so that size is rejected too.
        if (data.size <= IV_LENGTH)
            return null
        val c = decryptCipher(alias, data.copyOfRange(0, IV_LENGTH))
        return try {
            c.doFinal(data, IV_LENGTH, data.size - IV_LENGTH)
        } catch (e: GeneralSecurityException) {
            null
        }
    }

    /**
     * Chooses the cipher by API level and by whether an IV was given. M and above always uses key
     * store GCM. Below M, it uses GCM through the BC provider with the unwrapped key when an IV is
     * given, and ECB otherwise.
     */
    private fun decryptCipher(alias: Alias, iv: ByteArray?): Cipher {
        // Keys that cannot be used are dropped before the error is passed on
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Cipher.getInstance(AES_MODE_M_OR_GREATER).apply {
                    init(Cipher.DECRYPT_MODE, secretKeyAPIMorGreater(alias), GCMParameterSpec(GCM_TAG_LENGTH, iv ?: FIXED_IV))
                }
            } else if (iv != null) {
                Cipher.getInstance(AES_MODE_M_OR_GREATER, CIPHER_PROVIDER_NAME_ENCRYPTION_DECRYPTION_AES).apply {
                    init(Cipher.DECRYPT_MODE, secretKeyAPILessThanM(alias), GCMParameterSpec(GCM_TAG_LENGTH, iv))
                }
            } else {
                Cipher.getInstance(AES_MODE_LESS_THAN_M, CIPHER_PROVIDER_NAME_ENCRYPTION_DECRYPTION_AES).apply {
                    init(Cipher.DECRYPT_MODE, secretKeyAPILessThanM(alias))
                }
            }
        } catch (e: InvalidKeyException) {
            removeKeys()
            throw e
        } catch (e: IOException) {
            removeKeys()
            throw e
        } catch (e: AEADBadTagException) {
            removeKeys()
            throw e
        }
    }

    /**
     * The output layout is IV, then ciphertext, then tag, all Base64-encoded. For "abc" that is 12
     * + 3 + 16 = 31 bytes, or 44 Base64 characters before any line breaks that Base64.DEFAULT
     * adds.
     */
    private fun encryptData(alias: Alias, stringDataToEncrypt: String?): String {
        initKeys()

        if (stringDataToEncrypt == null)
            throw IllegalArgumentException("Data to be decrypted must be non null")

        // A fresh random IV is made on each call; decryptWithIv reads it back from the first 12
        // bytes.
        val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
        val c = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Cipher.getInstance(AES_MODE_M_OR_GREATER).apply {
                init(Cipher.ENCRYPT_MODE, secretKeyAPIMorGreater(alias), GCMParameterSpec(GCM_TAG_LENGTH, iv))
            }
        } else {
            // Below M, the key comes from secretKeyAPILessThanM, which needs the wrapped key that
            // initKeys has just ensured exists.
            Cipher.getInstance(AES_MODE_M_OR_GREATER, CIPHER_PROVIDER_NAME_ENCRYPTION_DECRYPTION_AES).apply {
                try {
                    init(Cipher.ENCRYPT_MODE, secretKeyAPILessThanM(alias), GCMParameterSpec(GCM_TAG_LENGTH, iv))
                } catch (e: InvalidKeyException) {
                    removeKeys()
                    throw e
                } catch (e: IOException) {
                    removeKeys()
                    throw e
                } catch (e: AEADBadTagException) {
                    removeKeys()
                    throw e
                }
            }
        }

        val charset = Charset.forName(CHARSET_NAME)
        val decodedData = stringDataToEncrypt.toByteArray(charset)
        val encodedData = iv + c.doFinal(decodedData)
        return Base64.encodeToString(encodedData, Base64.DEFAULT)
    }

    /**
     * Creates an RSA key pair in the key store with a self-signed certificate that has subject
     * CN=<alias> and serial 10, valid for 30 years from now.
     */
    private fun generateKeyForAPILessThanM(alias: Alias) {
        val start = Calendar.getInstance()
        val end = Calendar.getInstance()
        end.add(Calendar.YEAR, 30)

        val spec = KeyPairGeneratorSpec.Builder(mContext)
                .setAlias(alias.literal)
                .setSubject(X500Principal("CN=" + alias.literal))
                .setSerialNumber(BigInteger.TEN)
                .setStartDate(start.time)
                .setEndDate(end.time)
                .build()

        val generator = KeyPairGenerator.getInstance(RSA_ALGORITHM_NAME, ANDROID_KEY_STORE_NAME)
        generator.initialize(spec)
        generator.generateKeyPair()
        // The old wrapped AES key must be dropped first, because saveEncryptedKey only writes to
        // an empty slot. Otherwise the stored key would stay wrapped by the deleted RSA pair and
        // could not be unwrapped.
        SharedPreferencesManager.delete(alias.encryptedKey)
        saveEncryptedKey(alias)
    }

    /**
     * Randomized encryption is turned off so the key store accepts the caller-chosen IV that
     * encryptData passes in. Without this, init in encrypt mode with a GCMParameterSpec would be
     * rejected.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun generateKeyForAPIMOrGreater(alias: Alias) {
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE_NAME)

        val builder = KeyGenParameterSpec.Builder(
                alias.literal,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setRandomizedEncryptionRequired(false)
                .build()

        keyGenerator.init(builder)
        keyGenerator.generateKey()
    }

    /**
     * Runs before every encrypt and decrypt and checks all four aliases, not only the one in use.
     * An entry is kept only if its type fits the API level: a secret key from M on, a private key
     * below M. A missing entry, or one of the wrong type, is deleted and regenerated.
     */
    private fun initKeys() {
        val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE_NAME).apply { load(null) }

        Alias.values().forEach {
            // getEntry is only called for aliases that exist. A missing alias yields null and
            // falls through to the else branch.
            val entry = if (keyStore.containsAlias(it.literal)) keyStore.getEntry(it.literal ,null) else null

            when (entry) {
                is KeyStore.SecretKeyEntry -> {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        // a secret key entry is not used below M, generate a new key
                        removeKey(keyStore, it)
                        initValidKey(it)
                    }
                }
                is KeyStore.PrivateKeyEntry -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // a private key entry is not used from M on, generate a new key
                        removeKey(keyStore, it)
                        initValidKey(it)
                    }
                }
                else -> {
                    removeKey(keyStore, it)
                    initValidKey(it)
                }
            }
        }
    }
    private fun initValidKey(alias: Alias) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            generateKeyForAPIMOrGreater(alias)
        else
            generateKeyForAPILessThanM(alias)
    }

    /**
     * Deletes key store entries only. Preferences keep their wrapped keys and values, and
     * generateKeyForAPILessThanM clears the wrapped key when it regenerates.
     */
    private fun removeKeys(keyStore: KeyStore) {
        Alias.values().forEach { keyStore.deleteEntry(it.literal) }
    }

    /**
     * Unwraps a stored AES key with the alias's RSA private key. The cast fails on a secret key
     * entry, so this only works on the below-M path. It reads bytes one at a time until -1 and
     * then copies them into an array; a key from saveEncryptedKey comes out as 16 bytes.
     */
    private fun rsaDecryptKey(alias: Alias, encrypted: ByteArray): ByteArray {
        val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE_NAME).apply { load(null) }
        val entry = keyStore.getEntry(alias.literal, null) as KeyStore.PrivateKeyEntry

        val outputCipher = Cipher.getInstance(RSA_MODE, CIPHER_PROVIDER_NAME_ENCRYPTION_DECRYPTION_RSA)
        outputCipher.init(Cipher.DECRYPT_MODE, entry.privateKey)
        val cipherInputStream = CipherInputStream(ByteArrayInputStream(encrypted), outputCipher)
        val bytes = arrayListOf<Byte>()

        var nextByte = cipherInputStream.read()
        while (nextByte != -1) {
            bytes.add(nextByte.toByte())
            nextByte = cipherInputStream.read()
        }

        val values = ByteArray(bytes.size)
        for (i in values.indices) {
            val byteVal = bytes[i]
            values[i] = byteVal
        }

        return values
    }
    /**
     * Wraps bytes with the public key from the alias's certificate.
     */
    private fun rsaEncryptKey(alias: Alias, secret: ByteArray): ByteArray {
        val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE_NAME).apply { load(null) }
        val entry = keyStore.getEntry(alias.literal, null) as KeyStore.PrivateKeyEntry

        val inputCipher = Cipher.getInstance(RSA_MODE, CIPHER_PROVIDER_NAME_ENCRYPTION_DECRYPTION_RSA)
        inputCipher.init(Cipher.ENCRYPT_MODE, entry.certificate.publicKey)

        val outputStream = ByteArrayOutputStream()
        // Closing the stream finishes the cipher and flushes its output, so it must happen before
        // outputStream is read.
        val cipherOutputStream = CipherOutputStream(outputStream, inputCipher).apply {
            write(secret)
            close()
        }

        return outputStream.toByteArray()
    }

    /**
     * Does nothing if a wrapped key is already stored. Otherwise it makes 16 random bytes (an
     * AES-128 key), wraps them with RSA and saves the result Base64-encoded.
     */
    @SuppressLint("ApplySharedPref")
    private fun saveEncryptedKey(alias: Alias) {
        val encryptedKey = SharedPreferencesManager.getString(alias.encryptedKey)
        if (encryptedKey == null) {
            val key = ByteArray(16)
            val secureRandom = SecureRandom()
            secureRandom.nextBytes(key)
            val encryptedSecretKey = rsaEncryptKey(alias, key)
            val encryptedKeyBase64Encoded = Base64.encodeToString(encryptedSecretKey, Base64.DEFAULT)
            SharedPreferencesManager.save(encryptedKeyBase64Encoded, alias.encryptedKey)
        }
    }

    /**
     * Reverses saveEncryptedKey: Base64-decodes the stored value, unwraps it with RSA, then wraps
     * the raw bytes as an AES key spec.
     */
    private fun secretKeyAPILessThanM(alias: Alias): Key {
        val encryptedKeyBase64Encoded = SharedPreferencesManager.getString(alias.encryptedKey)
        val encryptedKey = Base64.decode(encryptedKeyBase64Encoded, Base64.DEFAULT)
        val key = rsaDecryptKey(alias, encryptedKey)
        return SecretKeySpec(key, "AES")
    }

    /**
     * The key material stays in the key store; the returned Key is a handle that Cipher.init can
     * use.
     */
    private fun secretKeyAPIMorGreater(alias: Alias): Key {
        val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE_NAME).apply { load(null) }
        return keyStore.getKey(alias.literal, null)
    }

    /**
     * Returns null when nothing is stored, when the stored value is not a String, or when
     * decryption throws for any reason, including after decryptCipher has deleted every key.
     */
    fun getValue(alias: Alias): String? {
        val str = SharedPreferencesManager.get(alias.encryptedValue) as? String
        return if (str != null) {
            try {
                decryptData(alias, str)
            } catch (ex: Exception) {
                return null
            }
        } else {
            null
        }
    }

    /**
     * Clears one alias completely: its key store entry, its ciphertext and its wrapped key.
     * Failures are swallowed, and the next initKeys generates a fresh key for the alias.
     */
    fun removeKey(alias: Alias) {
        try {
            KeyStore.getInstance(ANDROID_KEY_STORE_NAME)
                    .apply { load(null) }
                    .apply { deleteEntry(alias.literal) }

            SharedPreferencesManager.delete(alias.encryptedValue)
            SharedPreferencesManager.delete(alias.encryptedKey)
        } catch (ex: Exception) {
        }
    }

    /**
     * Errors are swallowed, so a failed encryption leaves the previously stored value in place and
     * the caller is not told.
     */
    fun setValue(alias: Alias, value: String) {
        try {
             SharedPreferencesManager.save(encryptData(alias, value), alias.encryptedValue)
        } catch (ex: Exception) {
        }
    }

    /**
     * Deletes the key store entries of all aliases. Stored ciphertexts remain but no longer
     * decrypt once initKeys regenerates the keys.
     */
    fun removeKeys() {
        val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE_NAME).apply { load(null) }

        removeKeys(keyStore)
    }

    /**
     * Removes only the key store entry, unlike the public removeKey, which also clears both
     * preference slots.
     */
    private fun removeKey(keyStore: KeyStore, alias: Alias) {
        keyStore.deleteEntry(alias.literal)
    }
}
