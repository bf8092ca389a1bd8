/*
 * Builds the GraphQL mutation that registers a user, and reads its reply. The caller gives four
 * required strings, either to the constructor or through Builder. They are held in Variables,
 * which exposes them as an ordered map and writes them as string inputs. queryDocument() and
 * variables() supply what is sent, and responseFieldMapper() returns Data.Mapper for the reply.
 * Data.Mapper reads the registerUser object, RegisterUser.Mapper reads its __typename, and
 * Fragments.Mapper reads UserFields only for a type in UserFields.POSSIBLE_TYPES. The parsed
 * objects are immutable, compare by value, cache toString and hashCode, and their marshallers
 * write them back in the same shape.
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
/**
 * Mutation that registers a user with nickname, email, password and captcha, answering with the
 * new user's UserFields.
 */
public final class RegisterUserMutation implements Mutation<RegisterUserMutation.Data, RegisterUserMutation.Data, RegisterUserMutation.Variables> {
  public static final String OPERATION_ID = "752ce745711fd25ddeb0eab64d04bbc18e21d64b49fbd00ffde2374e496c991b";
  /**
   * The mutation spreads UserFields, so the fragment's definition is appended to the same string,
   * because a GraphQL document must define every fragment it spreads. The argument names match the
   * keys that Variables, its marshaller and Data.responseFields use, so renaming one means
   * renaming it in all four.
   */
  public static final String QUERY_DOCUMENT = "mutation RegisterUserMutation($nickname: String!, $email: String!, $password: String!, $captcha: String!) {\n"
      + "  registerUser(nickname: $nickname, email: $email, password: $password, captcha: $captcha) {\n"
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
   * One shared instance, whose name matches the operation name declared inside QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "RegisterUserMutation";
    }
  };

  /**
   * Built once in the constructor and returned as is by variables(), so every call on one mutation
   * sees the same values.
   */
  private final RegisterUserMutation.Variables variables;

  /**
   * The arguments are checked in order before Variables is built, so a null nickname fails with
   * "nickname == null" even when later arguments are null too.
   */
  public RegisterUserMutation(@NotNull String nickname, @NotNull String email, @NotNull String password,
      @NotNull String captcha) {
    Utils.checkNotNull(nickname, "nickname == null");
    Utils.checkNotNull(email, "email == null");
    Utils.checkNotNull(password, "password == null");
    Utils.checkNotNull(captcha, "captcha == null");
    variables = new RegisterUserMutation.Variables(nickname, email, password, captcha);
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * A new Data.Mapper is made on each call, and each mapper owns its nested mappers.
   */
  @Override public ResponseFieldMapper<RegisterUserMutation.Data> responseFieldMapper() {
    return new RegisterUserMutation.Data.Mapper();
  }

  @Override public RegisterUserMutation.Variables variables() {
    return variables;
  }

  @Override public String operationId() {
    return OPERATION_ID;
  }

  @Override public String queryDocument() {
    return QUERY_DOCUMENT;
  }
  /**
   * Data is both the raw type and the wrapped type, so the parsed data passes through unchanged.
   */
  @Override public RegisterUserMutation.Data wrapData(RegisterUserMutation.Data data) {
    return data;
  }

  /**
   * Collects the four strings in any order; every field starts null and is checked only when
   * build() runs.
   */
  public static final class Builder {
    private @NotNull String nickname;

    private @NotNull String email;

    private @NotNull String password;

    private @NotNull String captcha;

    Builder() {
    }

    public Builder nickname(@NotNull String nickname) {
      this.nickname = nickname;
      return this;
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
     * Checks the fields in the order nickname, email, password, captcha and fails on the first one
     * unset. For example, builder().nickname("a").build() fails with "email == null". The
     * constructor then checks all four again.
     */
    public RegisterUserMutation build() {
      Utils.checkNotNull(nickname, "nickname == null");
      Utils.checkNotNull(email, "email == null");
      Utils.checkNotNull(password, "password == null");
      Utils.checkNotNull(captcha, "captcha == null");
      return new RegisterUserMutation(nickname, email, password, captcha);
    }
  }

  /**
   * Holds the four inputs both as fields and as an ordered map; the constructor is
   * package-private, so instances come from the mutation's constructor.
   */
  public static final class Variables extends Operation.Variables {
    private final @NotNull String nickname;

    private final @NotNull String email;

    private final @NotNull String password;

    private final @NotNull String captcha;
    /**
     * Insertion order keeps the keys as nickname, email, password, captcha. Being transient, the
     * map is left out of Java serialization, while the four fields above stay in.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull String nickname, @NotNull String email, @NotNull String password, @NotNull String captcha) {
      this.nickname = nickname;
      this.email = email;
      this.password = password;
      this.captcha = captcha;

      valueMap.put("nickname", nickname);
      valueMap.put("email", email);
      valueMap.put("password", password);
      valueMap.put("captcha", captcha);
    }

    public @NotNull String nickname() {
      return nickname;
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
     * A read-only view over the map, so callers cannot change what the mutation sends.
     */
    @Override public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes the same four values as valueMap, in the same order, each as a string input; a new
     * marshaller is made per call.
     */
    @Override public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override public void marshal(InputFieldWriter writer) throws java.io.IOException {
          writer.writeString("nickname", nickname);
          writer.writeString("email", email);
          writer.writeString("password", password);
          writer.writeString("captcha", captcha);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The single registerUser field takes its four arguments from the operation's variables: each
     * entry is of kind Variable and names a variable instead of holding a value. The true flag
     * marks the field optional, matching the nullable registerUser.
     */
    static final ResponseField[] responseFields = {
      ResponseField.forObject("registerUser", "registerUser", new UnmodifiableMapBuilder<String, Object>(4)
        .put("nickname", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "nickname")
        .build())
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
     * Null when the reply carries no registerUser object.
     */
    final @Nullable RegisterUser registerUser;

    /**
     * Cached text. Each field it is built from is final, so once set it never goes stale, and two
     * threads racing only build the same string twice.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Set after $hashCode is stored; since both are volatile, a thread that reads true here also
     * sees the stored hash.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable RegisterUser registerUser) {
      this.registerUser = registerUser;
    }

    public @Nullable RegisterUser registerUser() {
      return this.registerUser;
    }

    @Override public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override public void marshal(ResponseWriter writer) {
          // A null registerUser is written as a null object under the same field.
          writer.writeObject(responseFields[0], registerUser != null ? registerUser.marshaller() : null);
        }
      };
    }

    @Override public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "registerUser=" + registerUser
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
        // Null-safe comparison: two Data objects that both hold no registerUser are equal.
        return ((this.registerUser == null) ? (that.registerUser == null) : this.registerUser.equals(that.registerUser));
      }
      return false;
    }

    @Override public int hashCode() {
      if (!$hashCodeMemoized) {
        // Starts from 1000003 and XORs in the field's hash; with a null registerUser the result is
        // just 1000003.
        int h = 1000003;
        h ^= (registerUser == null) ? 0 : registerUser.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Made once per Data.Mapper and reused for each reply it maps.
       */
      final RegisterUser.Mapper registerUserMapper = new RegisterUser.Mapper();

      @Override public Data map(ResponseReader reader) {
        // readObject hands the nested reader to registerUserMapper, which builds RegisterUser from
        // that object's fields.
        final RegisterUser registerUser = reader.readObject(responseFields[0], new ResponseReader.ObjectReader<RegisterUser>() {
          @Override public RegisterUser read(ResponseReader reader) {
            return registerUserMapper.map(reader);
          }
        });
        return new Data(registerUser);
      }
    }
  }

  public static class RegisterUser {
    /**
     * Two entries over the same __typename key. The first reads it as a required string. The
     * second reads the same object again as a fragment that applies only when the type is User.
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
     * Both arguments are required; checkNotNull fails with the given message on null.
     */
    public RegisterUser(@NotNull String typeName, @NotNull Fragments fragments) {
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
     * Writes __typename first, then lets the fragments write their fields into the same object.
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
        $toString = "RegisterUser{"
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
      if (o instanceof RegisterUser) {
        RegisterUser that = (RegisterUser) o;
        return ((this.typeName.equals(that.typeName)) && (this.fragments.equals(that.fragments)));
      }
      return false;
    }

    @Override public int hashCode() {
      if (!$hashCodeMemoized) {
        // h = 1000003 XOR the hash of typeName, then multiplied by 1000003, then XOR the hash of
        // fragments. The multiplication makes the order of the two fields count.
        int h = 1000003;
        h ^= typeName.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<RegisterUser> {
      final Fragments.Mapper fragmentsMapper = new Fragments.Mapper();

      @Override public RegisterUser map(ResponseReader reader) {
        final String __typename = reader.readString(responseFields[0]);
        // readConditional passes the object's __typename to the fragment mapper as
        // conditionalType.
        final Fragments fragments = reader.readConditional(responseFields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsMapper.map(reader, conditionalType);
          }
        });
        return new RegisterUser(__typename, fragments);
      }
    }

    /**
     * Holds the fragments spread into registerUser; here that is only UserFields, which is
     * required.
     */
    public static class Fragments {
      final @NotNull UserFields userFields;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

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
         * Maps UserFields only when conditionalType is one of UserFields.POSSIBLE_TYPES. For any
         * other type, userFields stays null and checkNotNull rejects it, so a reply of an
         * unexpected type fails instead of giving an empty Fragments.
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
