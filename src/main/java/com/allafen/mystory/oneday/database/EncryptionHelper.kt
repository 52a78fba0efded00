/*
 * Encrypts a passphrase with AES-128 in CBC mode under a key that PBKDF2 derives from two fixed
 * strings in the class, so every call uses the same key. encrypt gets the key from getRaw, then
 * puts a random IV in front of the ciphertext before Base64 encoding. getDbKey is separate: it
 * returns the getUniqueId result for getPreferences(context) as characters, without encryption.
 */
package com.allafen.mystory.oneday.database

import android.content.Context
import android.util.Base64
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getUniqueId
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.spec.InvalidKeySpecException
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class EncryptionHelper private constructor(){
    private val pswdIterations = 10
    private val keySize = 128
    private val cypherInstance = "AES/CBC/PKCS5Padding"
    private val secretKeyInstance = "PBKDF2WithHmacSHA1"
    private val dbKey = "YOUR_DB_KEY"
    private val AESSalt = "YOUR_AES_SALT"
    private val TAG = EncryptionHelper::class.java.simpleName

    companion object
    {
        private var INSTANCE:EncryptionHelper? = null

        val helper:EncryptionHelper
        get()
        {
            return INSTANCE?: EncryptionHelper()
        }

    }
    /**
     * Derives the AES key from dbKey and AESSalt, encrypts the passphrase bytes with CBC and PKCS5
     * padding under a random IV, and returns the IV followed by the ciphertext as Base64 text that
     * may contain line breaks.
     */
    fun encrypt(passphrase:String):String
    {
        val key = getRaw(dbKey, AESSalt)
        val secretKey = SecretKeySpec(key, "AES")
        // AES-CBC needs a 16-byte IV, a new one for each encryption.
        val initializationVector = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val iv_secreteKey = IvParameterSpec(initializationVector)
        val cipher = Cipher.getInstance(cypherInstance)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv_secreteKey)
        val bytesEncrypted = cipher.doFinal(passphrase.toByteArray())
        // The output holds 16 IV bytes and then the ciphertext padded up to a multiple of 16. A
        // 5-byte passphrase gives 16 cipher bytes, so 32 bytes in total become 44 Base64
        // characters plus the line break that DEFAULT appends.
        return Base64.encodeToString(initializationVector + bytesEncrypted,Base64.DEFAULT)
    }

    private fun getRaw(plainText: String, salt: String): ByteArray {
        try {
            // The let ignores its SecretKeySpec class receiver, so the factory is just the
            // PBKDF2WithHmacSHA1 instance.
            val factory = SecretKeySpec::class.let { SecretKeyFactory.getInstance(secretKeyInstance) }
            val spec = PBEKeySpec(
                    plainText.toCharArray(),
                    salt.toByteArray(),
                    pswdIterations,
                    keySize)
            return factory.generateSecret(spec).encoded
        } catch (e: InvalidKeySpecException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        // Reached only after a caught exception, which leaves the caller with zero key bytes.
        return ByteArray(0)
    }
     fun getDbKey(context: Context):CharArray {
        return getUniqueId(getPreferences(context)).toCharArray()
    }

}
