/*
 * Defines a GraphQL sign-out mutation that takes no variables and reads back a signOutUser object
 * carrying a success flag. The operation holds only the shared empty variables, and Builder just
 * creates a new instance. Data.Mapper reads the nullable signOutUser object and hands it to
 * SignOutUser.Mapper, which reads __typename and then success. Both result types are immutable,
 * cache toString and hashCode, and write themselves back out through their marshallers.
 */
package com.apollographql.apollo.tesseract;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SignOutUserMutation implements Mutation<SignOutUserMutation.Data, SignOutUserMutation.Data, Operation.Variables> {
  /**
   * Constant returned by operationId(); nothing here derives it from QUERY_DOCUMENT.
   */
  public static final String OPERATION_ID = "5f1a5b66f946eb66d431817d0ef846140ed1aa6f81e554e55734c23fd48b0d70";

  /**
   * The mappers read values by the response names in the responseFields arrays, so the fields here
   * must match those names.
   */
  public static final String QUERY_DOCUMENT = "mutation SignOutUserMutation {\n"
      + "  signOutUser {\n"
      + "    __typename\n"
      + "    success\n"
      + "  }\n"
      + "}";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "SignOutUserMutation";
    }
  };

  /**
   * QUERY_DOCUMENT declares no variables, so every instance shares Operation.EMPTY_VARIABLES.
   */
  private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

  public static Builder builder() {
    return new Builder();
  }

  @Override public OperationName name() {
    return OPERATION_NAME;
  }

  @Override public ResponseFieldMapper<SignOutUserMutation.Data> responseFieldMapper() {
    return new SignOutUserMutation.Data.Mapper();
  }

  @Override public Operation.Variables variables() {
    return variables;
  }

  @Override public String operationId() {
    return OPERATION_ID;
  }

  @Override public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override public SignOutUserMutation.Data wrapData(SignOutUserMutation.Data data) {
    return data;
  }

  /**
   * build() has nothing to check because the operation takes no input; each call returns a new
   * instance.
   */
  public static final class Builder {
    Builder() {
    }

    public SignOutUserMutation build() {
      return new SignOutUserMutation();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The null argument map means signOutUser is sent without arguments. The true flag allows the
     * object to be missing, which leaves Data.signOutUser null.
     */
    static final ResponseField[] responseFields = {
      ResponseField.forObject("signOutUser", "signOutUser", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response has no signOutUser object.
     */
    final @Nullable SignOutUser signOutUser;

    /**
     * Lazily filled caches, made volatile so other threads see finished values. The object never
     * changes, so computing twice stores equal results. The flag is written after the hash, so a
     * true flag means the hash is already stored.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable SignOutUser signOutUser) {
      this.signOutUser = signOutUser;
    }

    public @Nullable SignOutUser signOutUser() {
      return this.signOutUser;
    }

    /**
     * A null signOutUser is written as a null object; otherwise SignOutUser writes its own two
     * fields.
     */
    @Override public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override public void marshal(ResponseWriter writer) {
          writer.writeObject(responseFields[0], signOutUser != null ? signOutUser.marshaller() : null);
        }
      };
    }

    @Override public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "signOutUser=" + signOutUser
          + "}";
      }
      return $toString;
    }

    @Override public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.signOutUser == null) ? (that.signOutUser == null) : this.signOutUser.equals(that.signOutUser));
      }
      return false;
    }

    @Override public int hashCode() {
      if (!$hashCodeMemoized) {
        // With a null signOutUser the result is 1000003 ^ 0 = 1000003.
        int h = 1000003;
        h ^= (signOutUser == null) ? 0 : signOutUser.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final SignOutUser.Mapper signOutUserMapper = new SignOutUser.Mapper();

      @Override public Data map(ResponseReader reader) {
        // The callback passes the nested object to signOutUserMapper. Whatever readObject returns,
        // including null, is stored in Data as is.
        final SignOutUser signOutUser = reader.readObject(responseFields[0], new ResponseReader.ObjectReader<SignOutUser>() {
          @Override public SignOutUser read(ResponseReader reader) {
            return signOutUserMapper.map(reader);
          }
        });
        return new Data(signOutUser);
      }
    }
  }

  public static class SignOutUser {
    /**
     * Both fields are declared non-null. success is held in a primitive boolean, which has no way
     * to represent a missing value.
     */
    static final ResponseField[] responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("success", "success", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String typeName;

    final boolean success;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Only typeName is checked, since a primitive success cannot be null.
     */
    public SignOutUser(@NotNull String typeName, boolean success) {
      Utils.checkNotNull(typeName, "__typename == null");
      this.typeName = typeName;
      this.success = success;
    }

    public @NotNull String __typename() {
      return this.typeName;
    }

    public boolean success() {
      return this.success;
    }

    /**
     * Writes the fields in responseFields order, the same order the mapper reads them.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override public void marshal(ResponseWriter writer) {
          writer.writeString(responseFields[0], typeName);
          writer.writeBoolean(responseFields[1], success);
        }
      };
    }

    @Override public String toString() {
      if ($toString == null) {
        $toString = "SignOutUser{"
          + "__typename=" + typeName + ", "
          + "success=" + success
          + "}";
      }
      return $toString;
    }

    @Override public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof SignOutUser) {
        SignOutUser that = (SignOutUser) o;
        return ((this.typeName.equals(that.typeName)) && (this.success == that.success));
      }
      return false;
    }

    @Override public int hashCode() {
      if (!$hashCodeMemoized) {
        // Boolean.hashCode gives 1231 for true and 1237 for false. So when success is true, h =
        // ((1000003 ^ typeName.hashCode()) * 1000003) ^ 1231.
        int h = 1000003;
        h ^= typeName.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(success).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<SignOutUser> {
      @Override public SignOutUser map(ResponseReader reader) {
        // Reads in responseFields order, and the boolean result goes straight into a primitive.
        final String __typename = reader.readString(responseFields[0]);
        final boolean success = reader.readBoolean(responseFields[1]);
        return new SignOutUser(__typename, success);
      }
    }
  }
}
