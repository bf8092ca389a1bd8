/*
 * Defines a GraphQL sign-in mutation that sends an email, password and captcha and reads back the
 * signed-in user. Callers create the operation through Builder or the constructor, and both wrap
 * the three strings in Variables, which Variables.marshaller writes out. Data.Mapper parses the
 * response and hands the nested object to SignInUser.Mapper. SignInUser.Mapper passes the returned
 * type name to Fragments.Mapper, which calls the UserFields mapper. The resulting Data, SignInUser
 * and Fragments objects are immutable and cache their toString and hashCode. Their marshallers
 * write them back out in the same field order the mappers read.
 */
package com.apollographql.apollo.tesseract;

import com.apollographql.apollo.api.FragmentResponseFieldMapper;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.tesseract.fragment.UserFields;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SignInUserMutation implements Mutation<SignInUserMutation.Data, SignInUserMutation.Data, SignInUserMutation.Variables> {
  /**
   * Constant returned by operationId(); nothing here derives it from QUERY_DOCUMENT.
   */
  public static final String OPERATION_ID = "9f2a4c999f29e9e96e0780e4734ce4882ab69ed71e569644baa5a3eb930a53b9";

  /**
   * The mutation text plus the UserFields fragment it spreads. The mappers look values up by
   * response name, so the fields listed here must match what Data, SignInUser and the UserFields
   * mapper read.
   */
  public static final String QUERY_DOCUMENT = "mutation SignInUserMutation($email: String!, $password: String!, $captcha: String!) {\n"
      + "  signInUser(email: $email, password: $password, captcha: $captcha) {\n"
      + "    __typename\n"
      + "    ...UserFields\n"
      + "  }\n"
      + "}\n"
      + "fragment UserFields on User {\n"
      + "  __typename\n"
      + "  profileId\n"
      + "  provider\n"
      + "  email\n"
      + "  ticket\n"
      + "  token\n"
      + "  social {\n"
      + "    __typename\n"
      + "    thumbnailUrl\n"
      + "    displayName\n"
      + "    created\n"
      + "  }\n"
      + "  entitlements {\n"
      + "    __typename\n"
      + "    prime {\n"
      + "      __typename\n"
      + "      isPrime\n"
      + "      adsDisabled\n"
      + "    }\n"
      + "    apps {\n"
      + "      __typename\n"
      + "      tester\n"
      + "    }\n"
      + "  }\n"
      + "}";

  /**
   * One shared instance, so name() returns the same object for every operation of this type.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "SignInUserMutation";
    }
  };

  private final SignInUserMutation.Variables variables;

  /**
   * Each null argument is rejected before Variables is built, so every Variables made here holds
   * three non-null strings.
   */
  public SignInUserMutation(@NotNull String email, @NotNull String password,
      @NotNull String captcha) {
    Utils.checkNotNull(email, "email == null");
    Utils.checkNotNull(password, "password == null");
    Utils.checkNotNull(captcha, "captcha == null");
    variables = new SignInUserMutation.Variables(email, password, captcha);
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * A new mapper is created on each call; its nested mappers are created with it and kept in final
   * fields for every response it maps.
   */
  @Override public ResponseFieldMapper<SignInUserMutation.Data> responseFieldMapper() {
    return new SignInUserMutation.Data.Mapper();
  }

  @Override public SignInUserMutation.Variables variables() {
    return variables;
  }

  @Override public String operationId() {
    return OPERATION_ID;
  }

  @Override public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Data is both the raw and the wrapped result type, so no conversion takes place.
   */
  @Override public SignInUserMutation.Data wrapData(SignInUserMutation.Data data) {
    return data;
  }

  /**
   * Setters may be called in any order and repeated, and the last value wins; a null is only
   * caught when build() runs.
   */
  public static final class Builder {
    private @NotNull String email;

    private @NotNull String password;

    private @NotNull String captcha;

    Builder() {
    }

    public Builder email(@NotNull String email) {
      this.email = email;
      return this;
    }

    public Builder password(@NotNull String password) {
      this.password = password;
      return this;
    }

    public Builder captcha(@NotNull String captcha) {
      this.captcha = captcha;
      return this;
    }

    /**
     * A setter that was never called leaves its field null, and these checks name that field
     * before any operation is created.
     */
    public SignInUserMutation build() {
      Utils.checkNotNull(email, "email == null");
      Utils.checkNotNull(password, "password == null");
      Utils.checkNotNull(captcha, "captcha == null");
      return new SignInUserMutation(email, password, captcha);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @NotNull String email;

    private final @NotNull String password;

    private final @NotNull String captcha;

    /**
     * Insertion-ordered, so valueMap() lists email, password, captcha in that order. Being
     * transient, it is skipped by Java serialization, while the three final fields still carry the
     * values.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull String email, @NotNull String password, @NotNull String captcha) {
      this.email = email;
      this.password = password;
      this.captcha = captcha;

      valueMap.put("email", email);
      valueMap.put("password", password);
      valueMap.put("captcha", captcha);
    }

    public @NotNull String email() {
      return email;
    }

    public @NotNull String password() {
      return password;
    }

    public @NotNull String captcha() {
      return captcha;
    }

    /**
     * Returns a read-only view of the internal map: callers cannot add or remove entries, but the
     * view shows the same map.
     */
    @Override public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes each value as a string under the same key that valueMap uses, in the same order.
     * These keys must match the variable names declared in QUERY_DOCUMENT.
     */
    @Override public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override public void marshal(InputFieldWriter writer) throws java.io.IOException {
          writer.writeString("email", email);
          writer.writeString("password", password);
          writer.writeString("captcha", captcha);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * A single entry for the nullable signInUser object. Each of its three arguments is marked
     * kind Variable and points at the variable of the same name, so its value comes from Variables
     * rather than being written into the field.
     */
    static final ResponseField[] responseFields = {
      ResponseField.forObject("signInUser", "signInUser", new UnmodifiableMapBuilder<String, Object>(3)
        .put("email", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "email")
        .build())
        .put("password", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "password")
        .build())
        .put("captcha", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "captcha")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response has no signInUser object, which the nullable field definition allows.
     */
    final @Nullable SignInUser signInUser;

    /**
     * Lazily filled caches, made volatile so other threads see a finished value. The object never
     * changes, so two threads computing at once just store equal results.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable SignInUser signInUser) {
      this.signInUser = signInUser;
    }

    public @Nullable SignInUser signInUser() {
      return this.signInUser;
    }

    /**
     * Writes a null object when signInUser is absent; otherwise SignInUser's own marshaller writes
     * the nested fields.
     */
    @Override public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override public void marshal(ResponseWriter writer) {
          writer.writeObject(responseFields[0], signInUser != null ? signInUser.marshaller() : null);
        }
      };
    }

    @Override public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "signInUser=" + signInUser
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
        return ((this.signInUser == null) ? (that.signInUser == null) : this.signInUser.equals(that.signInUser));
      }
      return false;
    }

    @Override public int hashCode() {
      if (!$hashCodeMemoized) {
        // With a null signInUser the result is 1000003 ^ 0 = 1000003; otherwise the seed is XORed
        // with signInUser's hash.
        int h = 1000003;
        h ^= (signInUser == null) ? 0 : signInUser.hashCode();
        $hashCode = h;
        // The flag is set after the value, so by volatile ordering a thread that reads the flag as
        // true also sees the stored hash.
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once with this mapper and reused for every response it maps.
       */
      final SignInUser.Mapper signInUserMapper = new SignInUser.Mapper();

      @Override public Data map(ResponseReader reader) {
        // The callback passes the nested object to signInUserMapper. Whatever readObject returns,
        // including null, is stored in Data unchanged.
        final SignInUser signInUser = reader.readObject(responseFields[0], new ResponseReader.ObjectReader<SignInUser>() {
          @Override public SignInUser read(ResponseReader reader) {
            return signInUserMapper.map(reader);
          }
        });
        return new Data(signInUser);
      }
    }
  }

  public static class SignInUser {
    /**
     * Index 0 reads the non-null __typename string. Index 1 is a fragment entry that applies when
     * the type is User, and it shares the __typename key because the fragment is chosen from that
     * value.
     */
    static final ResponseField[] responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("User"))
    };

    final @NotNull String typeName;

    private final @NotNull Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Both arguments must be non-null; the checks run in order, so a null typeName is reported
     * before fragments is checked.
     */
    public SignInUser(@NotNull String typeName, @NotNull Fragments fragments) {
      Utils.checkNotNull(typeName, "__typename == null");
      this.typeName = typeName;
      Utils.checkNotNull(fragments, "fragments == null");
      this.fragments = fragments;
    }

    public @NotNull String __typename() {
      return this.typeName;
    }

    public @NotNull Fragments fragments() {
      return this.fragments;
    }

    /**
     * Writes __typename first, then lets Fragments write the UserFields values into the same
     * writer, so they land in this object rather than in a nested one.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override public void marshal(ResponseWriter writer) {
          writer.writeString(responseFields[0], typeName);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override public String toString() {
      if ($toString == null) {
        $toString = "SignInUser{"
          + "__typename=" + typeName + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    @Override public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof SignInUser) {
        SignInUser that = (SignInUser) o;
        return ((this.typeName.equals(that.typeName)) && (this.fragments.equals(that.fragments)));
      }
      return false;
    }

    @Override public int hashCode() {
      if (!$hashCodeMemoized) {
        // For example, h = ((1000003 ^ typeName.hashCode()) * 1000003) ^ fragments.hashCode(). The
        // multiply between the two XORs means swapping the two field hashes changes the result.
        int h = 1000003;
        h ^= typeName.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<SignInUser> {
      final Fragments.Mapper fragmentsMapper = new Fragments.Mapper();

      /**
       * __typename is read before the conditional field. readConditional then passes the returned
       * type name to the callback, where Fragments.Mapper uses it to pick the fragment.
       */
      @Override public SignInUser map(ResponseReader reader) {
        final String __typename = reader.readString(responseFields[0]);
        final Fragments fragments = reader.readConditional(responseFields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsMapper.map(reader, conditionalType);
          }
        });
        return new SignInUser(__typename, fragments);
      }
    }

    public static class Fragments {
      final @NotNull UserFields userFields;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      /**
       * Rejects a null userFields, so every Fragments built here holds a UserFields, which equals
       * and hashCode use directly.
       */
      public Fragments(@NotNull UserFields userFields) {
        Utils.checkNotNull(userFields, "userFields == null");
        this.userFields = userFields;
      }

      public @NotNull UserFields userFields() {
        return this.userFields;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override public void marshal(ResponseWriter writer) {
            final UserFields $userFields = userFields;
            if ($userFields != null) {
              $userFields.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "userFields=" + userFields
            + "}";
        }
        return $toString;
      }

      @Override public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return ((this.userFields.equals(that.userFields)));
        }
        return false;
      }

      @Override public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1000003;
          h ^= userFields.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements FragmentResponseFieldMapper<Fragments> {
        final UserFields.Mapper userFieldsMapper = new UserFields.Mapper();

        /**
         * UserFields is parsed only when the type name is one of UserFields.POSSIBLE_TYPES. For
         * any other type, userFields stays null and the check below rejects it, so a mismatched
         * type fails here instead of producing an empty Fragments.
         */
        @Override public @NotNull Fragments map(ResponseReader reader, @NotNull String conditionalType) {
          UserFields userFields = null;
          if (UserFields.POSSIBLE_TYPES.contains(conditionalType)) {
            userFields = userFieldsMapper.map(reader);
          }
          Utils.checkNotNull(userFields, "userFields == null");
          return new Fragments(userFields);
        }
      }
    }
  }
}
