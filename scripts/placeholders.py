#!/usr/bin/env python3
"""Makes the placeholder drawables under src/main/res/drawable (the app's art is missing).

Each placeholder is one solid shape, nothing drawn or fetched:
- art that the code sets or hands on (a name in R.drawable.<name>, a drawable id number in the sources,
  an @drawable/ in res/menu or res/values, a flag looked up at run time as ic_flag_<iso2>) is a small
  PNG: a circle for icons, dots and ovals, a rounded square for images, flags and backgrounds;
- a selector stays a selector; its states point at drawables (or inline shapes) of distinct colours;
- table_cell_background (an outline) and divider_transparent_24 (a transparent spacer) stay shapes, and so
  do the drawables that a library's res also names (this aapt takes no PNG in place of a library's XML).
Colours: a colour already chosen for a meaning (error red, a card brand, a disabled grey, ...) is kept;
the grey ones (#FF808080) get a colour from the name: a colour word in it (red, green, silver, primary,
...), else a meaning (error, success, warning), else a hue hashed from the name. Backgrounds, which text
stands on, are light (pastel, dark text reads on them); icons are mid-tone and saturated.
A PNG remembers in a text chunk where its colour came from, so the script can be run again.

Run from the repository root: python3 scripts/placeholders.py
"""
import hashlib
import os
import re
import struct
import sys
import zlib
import colorsys

RES = 'src/main/res'
DRAWABLE = RES + '/drawable'
SOURCES = ['src/main/java', 'stubs/src/main/java']
GREY = 'FF808080'
ANDROID = 'http://schemas.android.com/apk/res/android'
MIN_LUM = 0.25  # a background's least luminance: dark text (black) on it has a contrast of 6:1 or more

# shapes that stay XML: an outline that text stands on, a transparent spacer
KEEP_XML = {'table_cell_background', 'divider_transparent_24'}

# drawables of the libraries (cameraview, play-services-base, circleindicator) that the app's res overrides:
# they stay XML, because this aapt takes no PNG in place of a library's XML of the same name
LIBRARY = {'cameraview_focus_marker_fill', 'cameraview_focus_marker_outline', 'common_full_open_on_phone',
           'googleg_disabled_color_18', 'googleg_standard_color_18', 'white_radius'} | {
    'common_google_signin_btn_%s_%s%s' % (k, v, s) for k in ('icon', 'text') for v in ('dark', 'light')
    for s in ('', '_focused', '_normal', '_normal_background')} | {
    'common_google_signin_btn_%s_disabled' % k for k in ('icon', 'text')}

# selectors: (state attributes, child drawable or None for an inline shape of the given tone)
# the tone of an inline shape: 'pressed' (the default child's colour, darker) or one of TONES
SELECTORS = {
    'bg_radio': [('state_checked="true"', 'bg_radio_selected'), ('state_selected="true"', 'bg_radio_selected'),
                 ('', 'bg_radio_normal')],
    'bg_choice_button': [('state_enabled="false"', 'bg_choice_button_disabled'), ('state_pressed="true"', None),
                         ('', 'bg_choice_button_default')],
    'selector_ic_cards_icon': [('state_selected="true"', ('icon', 'checked')), ('', ('icon', 'unselected'))],
    'googlepay_button_background_image': [('state_pressed="true"', 'googlepay_button_background_image_pressed'),
                                          ('state_focused="true"', 'googlepay_button_background_image_focused'),
                                          ('', ('bg', 'normal'))],
    'mtrl_switch_thumb': [('state_pressed="true"', 'mtrl_switch_thumb_pressed'),
                          ('state_checked="true"', 'mtrl_switch_thumb_checked'), ('', 'mtrl_switch_thumb_unchecked')],
    'mtrl_checkbox_button': [('state_checked="true"', 'mtrl_ic_checkbox_checked'), ('', 'mtrl_ic_checkbox_unchecked')],
    # the input field's container is selected while its text has the focus
    'bg_input_field': [('state_focused="true"', 'bg_input_field_selected'),
                       ('state_selected="true"', 'bg_input_field_selected'), ('', 'bg_input_field_default')],
}
for _k in ('icon', 'text'):
    for _v in ('dark', 'light'):
        _n = 'common_google_signin_btn_%s_%s' % (_k, _v)
        SELECTORS[_n] = [('state_enabled="false"', 'common_google_signin_btn_%s_disabled' % _k),
                         ('state_pressed="true"', None), ('state_focused="true"', _n + '_focused'),
                         ('', _n + '_normal')]
# the buttons' selectors also show a press
for _n, _states in {'bg_button_primary': 'dfn', 'bg_button_secondary': 'dfn', 'bg_button_outline': 'dfn',
                    'bg_button_additional': 'dfn', 'bg_button_spinner': 'dfn', 'bg_button_ghost': 'fn',
                    'bg_receiver_choice_button': 'dn'}.items():
    _items = []
    if 'd' in _states:
        _items.append(('state_enabled="false"', _n + '_disabled'))
    _items.append(('state_pressed="true"', None))
    if 'f' in _states:
        _items.append(('state_focused="true"', _n + '_focused'))
    _items.append(('', _n + ('_default' if _n == 'bg_receiver_choice_button' else '_normal')))
    SELECTORS[_n] = _items

WORDS = [  # colour words in a name: (word, hue or fixed colour)
    ('primary', '3D5AFE'), ('silver', 'C0C0C0'), ('black', '263238'), ('red', 0), ('green', 122),
    ('blue', 212), ('yellow', 48), ('orange', 28), ('gold', 44), ('purple', 280), ('violet', 270), ('pink', 330),
]
MEANINGS = [('error', 2), ('fatal', 2), ('fail', 2), ('wrong', 6), ('blocked', 354), ('success', 125),
            ('warning', 38), ('thumb_up', 125), ('thumbup', 125)]
STATES = [('unselected', 'unselected'), ('unchecked', 'unselected'), ('inactive', 'unselected'), ('default', 'normal'),
          ('normal', 'normal'), ('disabled', 'disabled'), ('selected', 'checked'), ('checked', 'checked'),
          ('focused', 'checked'), ('active', 'checked'), ('pressed', 'pressed')]
# (saturation, lightness) per kind and state
TONES = {
    'bg': {'normal': (0.65, 0.87), 'unselected': (0.40, 0.93), 'checked': (0.70, 0.72), 'pressed': (0.60, 0.64),
           'disabled': (0.0, 0.90)},
    'icon': {'normal': (0.62, 0.46), 'unselected': (0.35, 0.78), 'checked': (0.75, 0.40), 'pressed': (0.70, 0.32),
             'disabled': (0.0, 0.74)},
    'img': {'normal': (0.55, 0.55), 'unselected': (0.35, 0.78), 'checked': (0.70, 0.45), 'pressed': (0.65, 0.38),
            'disabled': (0.0, 0.74)},
}


def h2rgb(h):
    h = h[-6:]
    return tuple(int(h[i:i + 2], 16) for i in (0, 2, 4))


def rgb2h(c):
    return '%02X%02X%02X' % c


def hsl(hue, s, l):
    r, g, b = colorsys.hls_to_rgb((hue % 360) / 360.0, l, s)
    return tuple(int(round(x * 255)) for x in (r, g, b))


def luminance(c):
    def ch(v):
        v /= 255.0
        return v / 12.92 if v <= 0.03928 else ((v + 0.055) / 1.055) ** 2.4
    r, g, b = (ch(v) for v in c)
    return 0.2126 * r + 0.7152 * g + 0.0722 * b


def mix(c, d, t):
    return tuple(int(round(a + (b - a) * t)) for a, b in zip(c, d))


def digest(name):
    return int(hashlib.md5(name.encode()).hexdigest()[:8], 16)


def kind(name):
    """bg: text may stand on it; dot: a state dot or oval that no text stands on; img: a picture; icon."""
    if re.search(r'_dot(_|$)|indicator|^bg_oval_|^bg_red_oval$', name):
        return 'dot'
    if name.startswith(('bg_', 'background')) or re.search(
            r'background|_bg(_|$)|shape|radius|rounded|corners|bubble|tooltip|_button(_|$)|(^|_)btn(_|$)|'
            r'notification_tile', name):
        return 'bg'
    if name.startswith('img_') or 'logo' in name and not name.startswith('ic_'):
        return 'img'
    return 'icon'


def state_of(name):
    for word, st in STATES:
        if name.endswith('_' + word) or ('_%s_' % word) in name:
            return st
    return 'normal'


def family(name):
    for word, _ in STATES:
        if name.endswith('_' + word):
            return name[:-len(word) - 1]
    return name


def colour_from_name(name, k=None, st=None):
    """A colour for a grey placeholder, from its name."""
    k = k or kind(name)
    tone = TONES['icon' if k == 'dot' else k]
    st = st or state_of(name)
    s, l = tone[st]
    base = family(name)
    d = digest(base)
    hue = d % 360
    low = name.lower()
    if st == 'disabled':
        return hsl(hue, 0.0, l)
    for word, val in WORDS:
        if re.search(r'(^|_)%s(_|$)' % word, low):
            if isinstance(val, str):
                return h2rgb(val) if st == 'normal' else mix(h2rgb(val), (0, 0, 0), 0.2 if st == 'checked' else 0.35)
            hue = val
            break
    else:
        for word, val in MEANINGS:
            if word in low:
                hue = val
                break
        else:
            if re.search(r'(^|_)gr[ae]y(_|$)', low):
                return hsl(hue, 0.10, 0.50 + (d >> 9) % 10 / 100.0)
    # a little spread of tone from the hash, so that neighbours of one hue still differ
    l += ((d >> 12) % 7 - 3) / 100.0
    return hsl(hue, s, l)


def fit(name, c):
    """A background that text stands on is light enough for dark text."""
    if kind(name) == 'bg':
        while luminance(c) < MIN_LUM:
            c = mix(c, (255, 255, 255), 0.15)
    return c


# --- PNG ------------------------------------------------------------------------------------------

def png(w, h, rows, text):
    def chunk(t, data):
        return struct.pack('>I', len(data)) + t + data + struct.pack('>I', zlib.crc32(t + data) & 0xffffffff)
    raw = b''.join(b'\0' + bytes(r) for r in rows)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'tEXt', b'placeholder\0' + text.encode()) + chunk(b'IDAT', zlib.compress(raw, 9))
            + chunk(b'IEND', b''))


def shape_png(w, h, c, circle, radius):
    n = 4  # samples per pixel edge
    rows = []
    for y in range(h):
        row = []
        for x in range(w):
            hit = 0
            for sy in range(n):
                for sx in range(n):
                    px, py = x + (sx + 0.5) / n, y + (sy + 0.5) / n
                    if circle:
                        inside = (px - w / 2) ** 2 / (w / 2) ** 2 + (py - h / 2) ** 2 / (h / 2) ** 2 <= 1
                    else:
                        dx = max(radius - px, 0, px - (w - radius))
                        dy = max(radius - py, 0, py - (h - radius))
                        inside = dx * dx + dy * dy <= radius * radius
                    hit += inside
            row += [c[0], c[1], c[2], int(round(255 * hit / (n * n)))]
        rows.append(row)
    return rows


def read_png_text(path):
    data = open(path, 'rb').read()
    i = 8
    while i < len(data):
        ln, t = struct.unpack('>I4s', data[i:i + 8])
        if t == b'tEXt':
            key, _, val = data[i + 8:i + 8 + ln].partition(b'\0')
            if key == b'placeholder':
                return val.decode()
        i += 12 + ln
    return ''


def size_of(name):
    if name.startswith('img_') and not re.search(r'_24(dp)?$|small', name):
        return 96 if 'logo' in name else 48
    return 24


# --- what the code reaches ------------------------------------------------------------------------

def code_names(all_names):
    ids = {}
    for m in re.finditer(r'<public type="drawable" name="([^"]+)" id="0x([0-9a-fA-F]+)"',
                         open(RES + '/values/public.xml').read()):
        ids[int(m.group(2), 16)] = m.group(1)
    found = set()
    for root in SOURCES:
        for dp, _, fs in os.walk(root):
            for f in fs:
                if not f.endswith(('.kt', '.java')):
                    continue
                source = open(os.path.join(dp, f), errors='replace').read()
                found.update(re.findall(r'\bR\.drawable\.(\w+)', source))
                for m in re.finditer(r'\b(0x7[fF]08[0-9a-fA-F]{4}|21312[0-9]{5})\b', source):
                    s = m.group(1)
                    v = int(s, 16) if s.lower().startswith('0x') else int(s)
                    if v in ids:
                        found.add(ids[v])
    for d in ('menu', 'values'):
        for f in os.listdir(os.path.join(RES, d)):
            found.update(re.findall(r'@drawable/(\w+)', open(os.path.join(RES, d, f)).read()))
    found.update(n for n in all_names if n.startswith('ic_flag_'))  # looked up by name at run time
    return found & set(all_names)


# --- writing ----------------------------------------------------------------------------------------

def current(name):
    """(source, original colour) of a drawable as it is: 'kept' for a colour chosen before, else 'name'."""
    xml_path, png_path = os.path.join(DRAWABLE, name + '.xml'), os.path.join(DRAWABLE, name + '.png')
    if os.path.exists(png_path):
        src, _, col = read_png_text(png_path).partition(' ')
        return (src, h2rgb(col)) if src == 'kept' else ('name', None)
    m = re.search(r'<solid android:color="#([0-9A-Fa-f]{8})"', open(xml_path).read())
    if m and m.group(1).upper() != GREY:
        return 'kept', h2rgb(m.group(1))
    return 'name', None


CACHE = {}


def colour(name):
    if name not in CACHE:
        src, col = current(name)
        CACHE[name] = (src, col, fit(name, col if src == 'kept' else colour_from_name(name)))
    return CACHE[name][2]


def inline(c, k):
    return ('\n        <shape android:shape="%s">\n            <solid android:color="#FF%s" />\n'
            '            <size android:width="24dp" android:height="24dp" />\n        </shape>\n    '
            % ('oval' if k == 'icon' else 'rectangle', rgb2h(c)))


def pressed_of(c):
    d = mix(c, (0, 0, 0), 0.14)
    return d if luminance(d) >= MIN_LUM or luminance(c) < MIN_LUM else mix(c, (255, 255, 255), 0.35)


def write_selector(name, items):
    default = items[-1][1]
    out = ['<?xml version="1.0" encoding="utf-8"?>', '<selector xmlns:android="%s">' % ANDROID]
    colours = []
    for attr, child in items:
        a = ('android:' + attr + ' ') if attr else ''
        if isinstance(child, str):
            out.append('    <item %sandroid:drawable="@drawable/%s" />' % (a, child))
            colours.append((child, colour(child)))
        else:
            k, tone = child if child else (None, 'pressed')
            if tone == 'pressed':
                base = colour(default) if isinstance(default, str) else colour_from_name(name, default[0], 'normal')
                c, k = pressed_of(base), kind(name) if k is None else k
            else:
                c = colour_from_name(name, k, tone)
            out.append('    <item%s>%s</item>' % (' ' + a.strip() if a else '', inline(c, k)))
            colours.append((None, c))
    out.append('</selector>')
    distinct = set(colours)  # one drawable may stand for two states
    assert len({c for _, c in distinct}) == len(distinct), (name, colours)
    open(os.path.join(DRAWABLE, name + '.xml'), 'w').write('\n'.join(out) + '\n')


def main():
    names = sorted({f.rsplit('.', 1)[0] for f in os.listdir(DRAWABLE)})
    code = code_names(names)
    count = {'png': 0, 'selector': 0, 'shape': 0, 'selector kept': 0}
    # read every colour before any file changes
    plain = []
    for n in names:
        xml_path = os.path.join(DRAWABLE, n + '.xml')
        is_selector = os.path.exists(xml_path) and '<selector' in open(xml_path).read()
        if n in SELECTORS or n in KEEP_XML:
            continue
        if is_selector:
            count['selector kept'] += 1
            continue
        colour(n)
        plain.append(n)
    for n in plain:
        src, col, c = CACHE[n]
        xml_path, png_path = os.path.join(DRAWABLE, n + '.xml'), os.path.join(DRAWABLE, n + '.png')
        if n not in code or n in LIBRARY:
            # only layouts show it, or a library's drawable: an XML shape of its colour
            k = kind(n)
            if os.path.exists(png_path):
                os.remove(png_path)
            open(xml_path, 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<shape xmlns:android="%s"%s>\n'
                               '    <solid android:color="#FF%s" />\n'
                               '    <size android:width="24dp" android:height="24dp" />\n</shape>\n'
                               % (ANDROID, ' android:shape="oval"' if k in ('dot', 'icon') or 'oval' in n else '',
                                  rgb2h(c)))
            count['shape'] += 1
            continue
        k, s = kind(n), size_of(n)
        circle = (k in ('dot', 'icon') or re.search(r'oval|circle', n)) and not re.search(r'(^|_)ic_flag_', n)
        radius = s * (0.12 if k == 'bg' else 0.2)
        text = 'kept ' + rgb2h(col) if src == 'kept' else 'name'
        open(png_path, 'wb').write(png(s, s, shape_png(s, s, c, circle, radius), text))
        if os.path.exists(xml_path):
            os.remove(xml_path)
        count['png'] += 1
    for n, items in SELECTORS.items():
        write_selector(n, items)
        count['selector'] += 1
    # the outline keeps its kind; its line takes the name's colour
    outline_path = os.path.join(DRAWABLE, 'table_cell_background.xml')
    outline = open(outline_path).read()
    line = rgb2h(colour_from_name('table_cell_background', 'icon'))
    open(outline_path, 'w').write(re.sub(r'(<stroke [^>]*android:color="#)FF[0-9A-Fa-f]{6}',
                              lambda m: m.group(1) + 'FF' + line, outline))
    check_selectors()
    print(', '.join('%s: %d' % kv for kv in count.items()))


def check_selectors():
    """Every selector's states differ in colour (drawables and color state lists alike)."""
    for d, attr in ((DRAWABLE, 'drawable'), (RES + '/color', 'color')):
        for f in sorted(os.listdir(d)):
            if not f.endswith('.xml'):
                continue
            t = open(os.path.join(d, f)).read()
            if '<selector' not in t:
                continue
            seen = []
            for item in re.findall(r'<item\b.*?(?:/>|</item>)', t, re.S):
                m = re.search(r'android:%s="@drawable/(\w+)"' % attr, item) if attr == 'drawable' else None
                if m:
                    seen.append((m.group(1), rgb2h(colour(m.group(1)))))
                else:
                    seen.append((item, re.search(r'android:color="#([0-9A-Fa-f]{6,8})"', item).group(1).upper()[-6:]))
            if len({c for _, c in set(seen)}) != len(set(seen)):
                sys.exit('%s/%s: states share a colour %s' % (d, f, seen))


if __name__ == '__main__':
    main()
